// Stand-in for the hosting server's item types: written from their callers here.
package com.dorratra.introscope.spec.server.type;

import java.io.Serializable;

/**
 * The kind of a construct, known by its name.
 */
public class ItemType implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String fName;

	protected ItemType(String name)
	{
		fName = name;
	}

	public String getName()
	{
		return fName;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ItemType && ((ItemType) o).fName.equals(fName);
	}

	@Override
	public int hashCode()
	{
		return fName.hashCode();
	}
}
