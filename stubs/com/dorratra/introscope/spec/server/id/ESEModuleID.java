// Stand-in for the hosting server's construct ids: written from their callers here.
package com.dorratra.introscope.spec.server.id;

public class ESEModuleID extends AESEConstructID
{
	private static final long serialVersionUID = 1L;

	public ESEModuleID(long value)
	{
		super(value);
	}
}
