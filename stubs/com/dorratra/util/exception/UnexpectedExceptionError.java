// Stand-in for the maker's utility library (UnexpectedExceptionError): written from its callers here.
package com.dorratra.util.exception;

/**
 * An exception that should never happen, turned into an error.
 */
public class UnexpectedExceptionError extends Error
{
	private static final long serialVersionUID = 1L;

	public UnexpectedExceptionError(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
