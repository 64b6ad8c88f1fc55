// Stand-in for the maker's utility library (NaturalElapsedTimeFormat): written from its callers
// here.
package com.dorratra.util.format;

import java.text.ParsePosition;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Elapsed times in words of days, hours, minutes and seconds: 93784000 ms as "1d 2h 3m 4s",
 * with "5ms" added when milliseconds are shown; parts that are zero are left out.
 */
public class NaturalElapsedTimeFormat extends ElapsedTimeFormat
{
	private static final long serialVersionUID = 1L;
	private static final long[] kUnitMillis = { 86400000L, 3600000L, 60000L, 1000L, 1L };
	private static final String[] kUnitNames = { "d", "h", "m", "s", "ms" };
	private static final Pattern kPart = Pattern.compile("\\s*(\\d+)(ms|d|h|m|s)");

	public NaturalElapsedTimeFormat(Locale locale, boolean micro)
	{
		super(locale, micro);
	}

	@Override
	protected StringBuffer formatMillis(long millis, StringBuffer toAppendTo)
	{
		int start = toAppendTo.length();
		int units = fShowMillis ? kUnitMillis.length : kUnitMillis.length - 1;
		for (int i = 0; i < units; i++)
		{
			long count = millis / kUnitMillis[i];
			millis %= kUnitMillis[i];
			if (count > 0)
				toAppendTo.append(toAppendTo.length() > start ? " " : "").append(String.format(fLocale, "%d", count)).append(kUnitNames[i]);
		}
		if (toAppendTo.length() == start)
			toAppendTo.append("0").append(kUnitNames[units - 1]);
		return toAppendTo;
	}

	@Override
	public Number parse(String source, ParsePosition parsePosition)
	{
		Matcher m = kPart.matcher(source);
		m.region(parsePosition.getIndex(), source.length());
		long millis = 0;
		boolean found = false;
		while (m.lookingAt())
		{
			for (int i = 0; i < kUnitNames.length; i++)
				if (kUnitNames[i].equals(m.group(2)))
					millis += Long.parseLong(m.group(1)) * kUnitMillis[i];
			found = true;
			parsePosition.setIndex(m.end());
			m.region(m.end(), source.length());
		}
		return found ? toUnit(millis) : null;
	}
}
