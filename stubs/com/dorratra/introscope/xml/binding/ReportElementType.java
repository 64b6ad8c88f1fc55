// Stand-in for the hosting server's XML binding of templates (a plain bean): written from its callers here.
package com.dorratra.introscope.xml.binding;

/**
 * One element of a template.
 */
public class ReportElementType
{
	private final LocalizedTextType fTitle = new LocalizedTextType();
	private final LocalizedTextType fDescription = new LocalizedTextType();
	private String fType;
	private AttributesType fAttributes;
	private MetricGroupingIDType fMetricGroupingID;
	private Boolean fUseMGNameAsTitle;

	public LocalizedTextType getTitle()
	{
		return fTitle;
	}

	public LocalizedTextType getDescription()
	{
		return fDescription;
	}

	public String getType()
	{
		return fType;
	}

	public void setType(String type)
	{
		fType = type;
	}

	public AttributesType getAttributes()
	{
		return fAttributes;
	}

	public void setAttributes(AttributesType attributes)
	{
		fAttributes = attributes;
	}

	public MetricGroupingIDType getMetricGroupingID()
	{
		return fMetricGroupingID;
	}

	public void setMetricGroupingID(MetricGroupingIDType metricGroupingID)
	{
		fMetricGroupingID = metricGroupingID;
	}

	public Boolean isUseMGNameAsTitle()
	{
		return fUseMGNameAsTitle;
	}

	public void setUseMGNameAsTitle(Boolean useMGNameAsTitle)
	{
		fUseMGNameAsTitle = useMGNameAsTitle;
	}
}
