// Stand-in for the hosting server's item types: written from their callers here.
package com.dorratra.introscope.spec.server.type;

public class ReportTemplateItemType extends ItemType
{
	private static final long serialVersionUID = 1L;

	public static final ReportTemplateItemType kReportTemplateType = new ReportTemplateItemType();

	private ReportTemplateItemType()
	{
		super("ReportTemplate");
	}
}
