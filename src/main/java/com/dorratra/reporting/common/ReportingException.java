package com.dorratra.reporting.common;

/**
 * Base of the reporting library's checked exceptions: a report configuration or other logical
 * error, also what the report service reports back to its client.
 */
public class ReportingException extends Exception
{
	/**
	 * Fixed because the exception is Serializable and the report service sends it back to its
	 * client.
	 */
	private static final long serialVersionUID = 1L;

	public ReportingException()
	{
		super();
	}

	public ReportingException(String msg)
	{
		super(msg);
	}

	public ReportingException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
