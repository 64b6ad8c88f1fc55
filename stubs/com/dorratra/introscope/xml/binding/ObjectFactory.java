// Stand-in for the hosting server's XML binding of templates (a plain bean): written from its callers here.
package com.dorratra.introscope.xml.binding;

public class ObjectFactory
{
	public SmartReportTemplateType createSmartReportTemplateType()
	{
		return new SmartReportTemplateType();
	}

	public SmartReportTemplateType.Defaults createSmartReportTemplateTypeDefaults()
	{
		return new SmartReportTemplateType.Defaults();
	}

	public ReportElementType createReportElementType()
	{
		return new ReportElementType();
	}

	public AttributesType createAttributesType()
	{
		return new AttributesType();
	}

	public AttributesType.Attr createAttributesTypeAttr()
	{
		return new AttributesType.Attr();
	}

	public ImageIDType createImageIDType()
	{
		return new ImageIDType();
	}

	public MetricGroupingIDType createMetricGroupingIDType()
	{
		return new MetricGroupingIDType();
	}
}
