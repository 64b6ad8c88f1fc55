// Stand-in for the hosting server's exception ConstructNotFoundException: written from its callers here.
package com.dorratra.introscope.spec.server;

public class ConstructNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ConstructNotFoundException(String msg)
	{
		super(msg);
	}
}
