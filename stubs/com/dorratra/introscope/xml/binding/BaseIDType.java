// Stand-in for the hosting server's XML binding of templates (a plain bean): written from its callers here.
package com.dorratra.introscope.xml.binding;

/**
 * A reference to a construct: its id, its name and the domain it lives in.
 */
public class BaseIDType
{
	private long fId;
	private String fName;
	private String fDomain;

	public long getId()
	{
		return fId;
	}

	public void setId(long id)
	{
		fId = id;
	}

	public String getName()
	{
		return fName;
	}

	public void setName(String name)
	{
		fName = name;
	}

	public String getDomain()
	{
		return fDomain;
	}

	public void setDomain(String domain)
	{
		fDomain = domain;
	}
}
