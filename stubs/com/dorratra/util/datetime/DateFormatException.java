// Stand-in for the maker's utility library (DateFormatException): written from its callers here.
package com.dorratra.util.datetime;

/**
 * A date, or a date range, that can't be read or built.
 */
public class DateFormatException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DateFormatException(String msg)
	{
		super(msg);
	}
}
