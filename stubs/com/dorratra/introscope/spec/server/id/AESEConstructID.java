// Stand-in for the hosting server's construct ids: written from their callers here.
package com.dorratra.introscope.spec.server.id;

import java.io.Serializable;

/**
 * Id of a server construct: equal when of the same kind with the same value.
 */
public abstract class AESEConstructID implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final long fValue;

	protected AESEConstructID(long value)
	{
		fValue = value;
	}

	public long getValue()
	{
		return fValue;
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((AESEConstructID) o).fValue == fValue;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(fValue) ^ getClass().getName().hashCode();
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "(" + fValue + ")";
	}
}
