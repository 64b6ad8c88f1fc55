/*
 * Adds line-graph display options to the time-series graph element: shapes, average lines, and
 * X-axis start and end markers. Each marker can be given as an absolute time or as an offset in
 * seconds. getMarkerStartTime and getMarkerEndTime resolve each marker: they prefer the absolute
 * time, and otherwise count the offset from the report start date. The reference-window, X-axis
 * formatting and number-format rules here match those of ATimeseriesGraphElement. The type key,
 * subreport and icon identify this element to the report layer.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.reporting.common.Messages;
import com.dorratra.reporting.common.ReportElementException;
import com.dorratra.reporting.common.attrs.BooleanAttribute;
import com.dorratra.reporting.common.attrs.IntegerAttribute;
import com.dorratra.reporting.common.attrs.LabelAttribute;
import com.dorratra.reporting.common.attrs.TimeAttribute;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Represents metric data as a graph.
 *
 */
public class GraphElement extends ATimeseriesGraphElement
{
	private static final long serialVersionUID = 2L;
	
	public GraphElement()
	{
		// One localized message serves as both the title and the default element name.
		super(Messages.getString("GraphElement.MetricDataGraph"), Messages.getString("GraphElement.MetricDataGraph"));
		this.initialize();
	}
	
	@Override
	protected void initialize()
	{
		// The parent attributes, including the shared graph set, are registered before the
		// line-graph ones.
		super.initialize();

		// Shapes default to shown, while average lines and marker fill default to hidden.
		addAttributeRec(fDisplayAttributes, new BooleanAttribute(
				"shapes", 
				Messages.getString("GraphElement.ShowShapes"), 
				true,
				Messages.getString("GraphElement.ShowShapes.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new BooleanAttribute(
				"baselines", 
				Messages.getString("GraphElement.ShowAverageLines"), 
				false,
				Messages.getString("GraphElement.ShowAverageLines.tooltip")
				));

		// Each X-axis marker has two sources: an absolute TimeAttribute and an IntegerAttribute
		// offset in seconds. The marker getters below pick between them.
		addAttributeRec(fDisplayAttributes, new TimeAttribute(
				"timeMarkerStart", 
				Messages.getString("GraphElement.XAxisMarkerStartTime"), 
				Messages.getString("GraphElement.XAxisMarkerStartTime.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new IntegerAttribute(
				"timeMarkerStartOffset", 
				Messages.getString("GraphElement.XAxisMarkerStartTimeInSeconds"), 
				Messages.getString("GraphElement.XAxisMarkerStartTimeInSeconds.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new LabelAttribute(
				"timeMarkerStartLabel", 
				Messages.getString("GraphElement.XAxisStartMarkerLabel"),
				Messages.getString("GraphElement.XAxisStartMarkerLabel.tooltip"),
				true
				));
		addAttributeRec(fDisplayAttributes, new TimeAttribute(
				"timeMarkerEnd", 
				Messages.getString("GraphElement.XAxisMarkerEndTime"), 
				Messages.getString("GraphElement.XAxisMarkerEndTime.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new IntegerAttribute(
				"timeMarkerEndOffset", 
				Messages.getString("GraphElement.XAxisMarkerEndInSeconds"), 
				Messages.getString("GraphElement.XAxisMarkerEndInSeconds.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new LabelAttribute(
				"timeMarkerEndLabel", 
				Messages.getString("GraphElement.XAxisEndMarkerLabel"),
				Messages.getString("GraphElement.XAxisEndMarkerLabel.tooltip"),
				true
				));
		addAttributeRec(fDisplayAttributes, new BooleanAttribute(
				"timeMarkerFill", 
				Messages.getString("GraphElement.FillTimeMarkers"), 
				false,
				Messages.getString("GraphElement.FillTimeMarkers.tooltip")
				));
	}

	@Override
	public Date getReferenceDateStart()
	{
		// Null when no reference time has been chosen.
		return ((TimeAttribute)getEffectiveAttribute("referenceTime")).getDateValue();
	}
		
	@Override
	public Date getReferenceDateEnd()
	{
		// Keeps the report window's length from the reference start. A 30-minute report with
		// reference 14:00 ends at 14:30, and no reference gives null.
		Date start = getReferenceDateStart();
		if (start == null)
			return null;
		return new Date(start.getTime() + getEndDate().getTime() - getStartDate().getTime());
	}
		
	@Override
	public String getType()
	{
		return "metricgraph"; //$NON-NLS-1$
	}

	@Override
	public URL getJasperReport()
	{
		ClassLoader cl = this.getClass().getClassLoader();
		return cl.getResource("jasper/GraphSubreport.jasper");		//$NON-NLS-1$
	}
	
	@Override
	public URL getIconLocation()
	{
		return getClass().getClassLoader().getResource("com/dorratra/images/graph_16.png");		//$NON-NLS-1$
	}

	@Override
	public DateFormat getXAxisFormatter() throws ReportElementException
	{
		DateFormat formatter;
		String pattern = (String)getEffectiveAttribute("xaxisFormat").getEffectiveValue();
		// A null or empty pattern means the localized short time format of the element's locale. A
		// pattern that SimpleDateFormat rejects becomes a ReportElementException that carries it.
		if (pattern != null && pattern.length() > 0) {
			try {
				formatter = new SimpleDateFormat(pattern, getLocale());	// use the "pretty" time format that the user selected for the X axis
			} catch (Exception e) {		// ... or an invalid format if user specified that by hand
				throw new ReportElementException(Messages.getString("GraphElement.DateFormatError", pattern));
			}
		} else {
			formatter = DateFormat.getTimeInstance(DateFormat.SHORT, getLocale());
		}
		// The zone comes from getDefaults() in both branches.
		formatter.setTimeZone(getDefaults().getTimeZone());
		return formatter;
	}

	@Override
	public DateFormat getDateFormatter()
	{
		// Falls back to the parent's date formatter only when the X-axis pattern is rejected.
		try {
			return getXAxisFormatter();
		} catch (ReportElementException e) {
			// an invalid x axis format falls back to the base class formatter
			return super.getDateFormatter();
		}
	}
	
	@Override
	protected String getNumberFormatAttributeID()
	{
		// Number formatting follows the Y-axis value format selection.
		return "yaxisValueFormat";
	}
	
	/**
	 * An absolute marker time wins over the offset. With neither set the result is null, so the
	 * caller gets no start marker.
	 */
	public Date getMarkerStartTime()
	{
		Date startDate = ((TimeAttribute)getEffectiveAttribute("timeMarkerStart")).getDateValue();
		if (startDate != null)
			return startDate;
		IntegerAttribute startOffset = (IntegerAttribute)getEffectiveAttribute("timeMarkerStartOffset");
		if (startOffset.isSet()) {
			// The offset counts seconds from the report start. The 1000L literal keeps the product
			// in long arithmetic, so large offsets do not overflow int. A start of 10:00:00 with
			// offset 90 gives 10:01:30.
			return new Date(getStartDate().getTime() + (startOffset.getIntValue() * 1000L));
		}
		return null;
	}
	
	public Date getMarkerEndTime()
	{
		// Same precedence as the start marker: the absolute time first, then the offset, else
		// null.
		Date endDate = ((TimeAttribute)getEffectiveAttribute("timeMarkerEnd")).getDateValue();
		if (endDate != null)
			return endDate;
		IntegerAttribute endOffset = (IntegerAttribute)getEffectiveAttribute("timeMarkerEndOffset");
		if (endOffset.isSet()) {
			// The end offset is also measured from the report start, not from its end. Offset 3600
			// on a report starting at 10:00 gives 11:00.
			return new Date(getStartDate().getTime() + (endOffset.getIntValue() * 1000L));
		}
		return null;
	}

}
