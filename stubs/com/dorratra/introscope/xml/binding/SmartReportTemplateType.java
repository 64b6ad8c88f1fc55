// Stand-in for the hosting server's XML binding of templates (a plain bean): written from its callers here.
package com.dorratra.introscope.xml.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * A template: its defaults, then its elements in order.
 */
public class SmartReportTemplateType extends ElementType
{
	private Defaults fDefaults;
	private final List<ReportElementType> fReportElement = new ArrayList<ReportElementType>();

	public Defaults getDefaults()
	{
		return fDefaults;
	}

	public void setDefaults(Defaults defaults)
	{
		fDefaults = defaults;
	}

	public List<ReportElementType> getReportElement()
	{
		return fReportElement;
	}

	/**
	 * The template's defaults element, with the logo shown in the report.
	 */
	public static class Defaults extends ReportElementType
	{
		private ImageIDType fLogoID;

		public ImageIDType getLogoID()
		{
			return fLogoID;
		}

		public void setLogoID(ImageIDType logoID)
		{
			fLogoID = logoID;
		}
	}
}
