// Stand-in for the hosting server's XML binding of templates (a plain bean): written from its callers here.
package com.dorratra.introscope.xml.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes of an element that are set.
 */
public class AttributesType
{
	private final List<Attr> fAttr = new ArrayList<Attr>();

	public List<Attr> getAttr()
	{
		return fAttr;
	}

	public static class Attr
	{
		private String fName;
		private final LocalizedTextType fAttrVal = new LocalizedTextType();

		public String getName()
		{
			return fName;
		}

		public void setName(String name)
		{
			fName = name;
		}

		public LocalizedTextType getAttrVal()
		{
			return fAttrVal;
		}
	}
}
