// Stand-in for the maker's message transport: a plain TCP connection carrying Java-serialized calls, written from its callers here.
package com.dorratra.isengard.messageprimitives;

/**
 * The connection to the server is broken.
 */
public class ConnectionException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ConnectionException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
