// Stand-in for the hosting server's exception TypeException: written from its callers here.
package com.dorratra.introscope.spec.metric;

public class TypeException extends Exception
{
	private static final long serialVersionUID = 1L;

	public TypeException(String msg)
	{
		super(msg);
	}
}
