// Stand-in for the maker's utility library (UIDateParser): written from its callers here.
package com.dorratra.util.datetime;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Reads and writes times as users type them: the default locale's short date and time.
 */
public class UIDateParser
{
	private static final UIDateParser kInstance = new UIDateParser();

	public static UIDateParser getInstance()
	{
		return kInstance;
	}

	public Date parseTimestamp(String text) throws DateFormatException
	{
		String trimmed = text.trim();
		ParsePosition pos = new ParsePosition(0);
		Date date = getFormat().parse(trimmed, pos);
		if (date == null || pos.getIndex() != trimmed.length())
			throw new DateFormatException("Not a date and time: " + text);
		return date;
	}

	public String formatFriendlyTimestamp(Date date)
	{
		return getFormat().format(date);
	}

	private DateFormat getFormat()
	{
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		format.setLenient(false);
		return format;
	}
}
