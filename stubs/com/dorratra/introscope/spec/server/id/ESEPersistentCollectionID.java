// Stand-in for the hosting server's construct ids: written from their callers here.
package com.dorratra.introscope.spec.server.id;

public class ESEPersistentCollectionID extends AESEConstructID
{
	private static final long serialVersionUID = 1L;

	public ESEPersistentCollectionID(long value)
	{
		super(value);
	}
}
