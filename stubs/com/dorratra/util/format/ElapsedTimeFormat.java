// Stand-in for the maker's utility library (ElapsedTimeFormat): written from its callers here.
package com.dorratra.util.format;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Elapsed times given in milliseconds, or in microseconds when micro is set, written as
 * hours:minutes:seconds ("1:02:03"), with ".mmm" milliseconds when asked for.
 */
public class ElapsedTimeFormat extends NumberFormat
{
	private static final long serialVersionUID = 1L;
	private static final Pattern kClockForm = Pattern.compile("(-?)(\\d+):(\\d\\d):(\\d\\d)(?:\\.(\\d\\d\\d))?");

	protected final Locale fLocale;
	private final boolean fMicro;
	protected boolean fShowMillis = false;

	public ElapsedTimeFormat(Locale locale, boolean micro)
	{
		fLocale = locale;
		fMicro = micro;
	}

	public ElapsedTimeFormat setShowMillisPart(boolean showMillis)
	{
		fShowMillis = showMillis;
		return this;
	}

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
	{
		long millis = Math.round(fMicro ? number / 1000 : number);
		if (millis < 0)
			toAppendTo.append('-');
		return formatMillis(Math.abs(millis), toAppendTo);
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
	{
		return format((double) number, toAppendTo, pos);
	}

	protected StringBuffer formatMillis(long millis, StringBuffer toAppendTo)
	{
		long seconds = millis / 1000;
		toAppendTo.append(String.format(fLocale, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
		if (fShowMillis)
			toAppendTo.append(String.format(fLocale, ".%03d", millis % 1000));
		return toAppendTo;
	}

	@Override
	public Number parse(String source, ParsePosition parsePosition)
	{
		Matcher m = kClockForm.matcher(source);
		m.region(parsePosition.getIndex(), source.length());
		if (!m.lookingAt())
			return null;
		long millis = ((Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4))) * 1000;
		if (m.group(5) != null)
			millis += Long.parseLong(m.group(5));
		parsePosition.setIndex(m.end());
		return toUnit(m.group(1).isEmpty() ? millis : -millis);
	}

	protected Number toUnit(long millis)
	{
		return Long.valueOf(fMicro ? millis * 1000 : millis);
	}
}
