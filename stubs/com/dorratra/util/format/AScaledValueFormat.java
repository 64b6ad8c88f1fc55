// Stand-in for the maker's utility library (shared part of its scaled number formats): written
// from the callers of BigValueFormat and ByteSizeFormat here.
package com.dorratra.util.format;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Writes a number divided by a step as often as it stays at least one step, with the suffix of
 * that scale and at most two decimals, e.g. 1234567 as "1.23M"; reads that form back.
 */
abstract class AScaledValueFormat extends NumberFormat
{
	private static final long serialVersionUID = 1L;

	private final NumberFormat fNumberFormat;
	private final double fStep;
	private final String[] fSuffixes;

	AScaledValueFormat(Locale locale, double step, String[] suffixes)
	{
		fNumberFormat = NumberFormat.getNumberInstance(locale);
		fNumberFormat.setMaximumFractionDigits(2);
		fStep = step;
		fSuffixes = suffixes;
	}

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
	{
		int scale = 0;
		while (Math.abs(number) >= fStep && scale < fSuffixes.length - 1)
		{
			number /= fStep;
			scale++;
		}
		return toAppendTo.append(fNumberFormat.format(number)).append(fSuffixes[scale]);
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
	{
		return format((double) number, toAppendTo, pos);
	}

	@Override
	public Number parse(String source, ParsePosition parsePosition)
	{
		Number number = fNumberFormat.parse(source, parsePosition);
		if (number == null)
			return null;
		// the longest suffix that follows wins, so " KB" is not read as " B"
		int scale = 0;
		for (int i = 1; i < fSuffixes.length; i++)
		{
			if (source.startsWith(fSuffixes[i], parsePosition.getIndex())
				&& fSuffixes[i].length() > fSuffixes[scale].length())
				scale = i;
		}
		parsePosition.setIndex(parsePosition.getIndex() + fSuffixes[scale].length());
		return Double.valueOf(number.doubleValue() * Math.pow(fStep, scale));
	}
}
