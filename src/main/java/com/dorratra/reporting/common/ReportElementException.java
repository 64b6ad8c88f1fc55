package com.dorratra.reporting.common;

import java.text.MessageFormat;

/**
 * Signals a problem with the attributes or data sources of a report element.
 * Messages with arguments are formatted with MessageFormat.
 */
public class ReportElementException extends ReportingException 
{
	private static final long serialVersionUID = 1L;

	public ReportElementException (String msg) 
    {
		super (msg);
	}

	/**
	 * Arguments are substituted with MessageFormat, so literal single quotes in msg must be
	 * doubled.
	 */
	public ReportElementException (String msg, Object... args) 
    {
		super (MessageFormat.format (msg, args));
	}

	public ReportElementException (Throwable t, String msg) 
    {
		super (msg, t);
	}

	public ReportElementException (Throwable t, String msg, Object... args) 
    {
		super (MessageFormat.format (msg, args), t);
	}
}
