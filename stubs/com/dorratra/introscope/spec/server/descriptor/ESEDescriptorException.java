// Stand-in for the hosting server's exception ESEDescriptorException: written from its callers here.
package com.dorratra.introscope.spec.server.descriptor;

public class ESEDescriptorException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ESEDescriptorException(String msg)
	{
		super(msg);
	}
}
