// Stand-in for the hosting server's exception BadlyFormedNameException: written from its callers here.
package com.dorratra.introscope.spec.metric;

public class BadlyFormedNameException extends Exception
{
	private static final long serialVersionUID = 1L;

	public BadlyFormedNameException(String msg)
	{
		super(msg);
	}
}
