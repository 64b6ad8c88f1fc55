// Stand-in for the maker's utility library (DateRangeParser): written from its callers here.
package com.dorratra.util.datetime;

import java.util.Date;

/**
 * Builds a date range from two of start, end and duration (in units of unitMillis); with all
 * three, start and end win. Times are epoch milliseconds, or {@link #NOW} for the current time.
 */
public class DateRangeParser
{
	/**
	 * Marker for "the current time", read when a range is built. A Long, so a time attribute can
	 * hold it; no real date has this value.
	 */
	public static final Long NOW = Long.valueOf(Long.MIN_VALUE);

	private final Date fStart;
	private final Date fEnd;

	public DateRangeParser(Long start, Long end, Integer duration, long unitMillis) throws DateFormatException
	{
		long now = System.currentTimeMillis();
		Long startMillis = NOW.equals(start) ? Long.valueOf(now) : start;
		Long endMillis = NOW.equals(end) ? Long.valueOf(now) : end;
		if (startMillis != null && endMillis == null && duration != null)
			endMillis = Long.valueOf(startMillis.longValue() + duration.longValue() * unitMillis);
		else if (startMillis == null && endMillis != null && duration != null)
			startMillis = Long.valueOf(endMillis.longValue() - duration.longValue() * unitMillis);
		if (startMillis == null || endMillis == null)
			throw new DateFormatException("A date range needs two of start, end and duration.");
		if (startMillis.longValue() > endMillis.longValue())
			throw new DateFormatException("The start " + new Date(startMillis.longValue()) + " is after the end "
				+ new Date(endMillis.longValue()) + ".");
		fStart = new Date(startMillis.longValue());
		fEnd = new Date(endMillis.longValue());
	}

	public Date getStart()
	{
		return fStart;
	}

	public Date getEnd()
	{
		return fEnd;
	}
}
