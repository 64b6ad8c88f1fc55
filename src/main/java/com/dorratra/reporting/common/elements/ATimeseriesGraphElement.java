/*
 * Sets up the shared configuration for time-series graph elements and reads parts of it back.
 * initialize first calls initializeCommon, which runs the base class setup and then adds the
 * legend, axis label and format options and the reference-time data selection. initialize then
 * adds min/max bars, volume, Y-axis bounds, caution and danger lines, and Y-axis markers. The
 * getters turn those attributes into values for rendering. The chosen X-axis pattern becomes a
 * DateFormat that also serves as the element's general date formatter. The reference time becomes
 * a window as long as the report's own.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.reporting.common.Messages;
import com.dorratra.reporting.common.ReportElementException;
import com.dorratra.reporting.common.attrs.BooleanAttribute;
import com.dorratra.reporting.common.attrs.DoubleAttribute;
import com.dorratra.reporting.common.attrs.LabelAttribute;
import com.dorratra.reporting.common.attrs.SelectionAttribute;
import com.dorratra.reporting.common.attrs.TimeAttribute;
import com.dorratra.reporting.common.attrs.ValueMapAttribute;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ATimeseriesGraphElement extends MetricDataElement
{
	/**
	 * Stored values of the minmax selection, matched by index with the labels in initialize:
	 * ShowNone stores kOmitMinMax, ShowMaxOnly stores kShowMax, ShowMinOnly stores kShowMin and
	 * ShowMinAndMax stores kShowMinMax.
	 */
	public static final String kShowMin = "Min";
	public static final String kShowMax = "Max";
	public static final String kShowMinMax = "True";
	public static final String kOmitMinMax = "False";
	
	private static final long serialVersionUID = 1L;
	
	public ATimeseriesGraphElement(String title, String defaultName)
	{
		super();
		setTitle(title);
		setDefaultElementName(defaultName);
		this.initialize();
	}
	
	@Override
	protected void initialize()
	{
		// The common attributes, including those of the base class, are registered before the
		// graph-specific ones below.
		initializeCommon();
		// Labels and stored values are parallel arrays matched by index. The default kOmitMinMax
		// selects the ShowNone entry.
		SelectionAttribute minMaxSelection = new ValueMapAttribute(
				"minmax", 
				Messages.getString("GraphElement.MinMaxBars"), 
				kOmitMinMax,
				new String[] {
					Messages.getString("GraphElement.ShowNone"), 
					Messages.getString("GraphElement.ShowMaxOnly"),
					Messages.getString("GraphElement.ShowMinOnly"),
					Messages.getString("GraphElement.ShowMinAndMax") 
				},
				new String[] { kOmitMinMax, kShowMax, kShowMin, kShowMinMax }, 
				new LabelAttribute(), 
				Messages.getString("GraphElement.MinMaxBars.tooltip")
				);
		addAttributeRec(fDisplayAttributes, minMaxSelection);
		addAttributeRec(fDisplayAttributes, new BooleanAttribute(
				"volume", 
				Messages.getString("GraphElement.ShowVolume"), 
				false,
				Messages.getString("GraphElement.ShowVolume.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new DoubleAttribute(
				"yaxisUpperbound", 
				Messages.getString("GraphElement.YAxisUpperBound"), 
				Messages.getString("GraphElement.YAxisUpperBound.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new DoubleAttribute(
				"yaxisLowerbound", 
				Messages.getString("GraphElement.YAxisLowerBound"), 
				Messages.getString("GraphElement.YAxisLowerBound.tooltip")
				));
		// Each caution and danger value is followed by its own label attribute, and the Y-axis
		// marker start and end below follow the same value-then-label order.
		addAttributeRec(fDisplayAttributes, new DoubleAttribute(
				"alertCaution", 
				Messages.getString("GraphElement.YellowLineValue"), 
				Messages.getString("GraphElement.YellowLineValue.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new LabelAttribute(
				"alertCautionLabel", 
				Messages.getString("GraphElement.YellowLineLabel"),
				Messages.getString("GraphElement.YellowLineLabel.tooltip"),
				true
				));
		addAttributeRec(fDisplayAttributes, new DoubleAttribute(
				"alertDanger", 
				Messages.getString("GraphElement.RedLineValue"), 
				Messages.getString("GraphElement.RedLineValue.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new LabelAttribute(
				"alertDangerLabel", 
				Messages.getString("GraphElement.RedLineLabel"),
				Messages.getString("GraphElement.RedLineLabel.tooltip"),
				true
				));
		addAttributeRec(fDisplayAttributes, new DoubleAttribute(
				"valueMarkerStart", 
				Messages.getString("GraphElement.YAxisMarkerStartValue"), 
				Messages.getString("GraphElement.YAxisMarkerStartValue.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new LabelAttribute(
				"valueMarkerStartLabel", 
				Messages.getString("GraphElement.YAxisMarkerStartLabel"),
				Messages.getString("GraphElement.YAxisMarkerStartLabel.tooltip"),
				true
				));
		addAttributeRec(fDisplayAttributes, new DoubleAttribute(
				"valueMarkerEnd", 
				Messages.getString("GraphElement.YAxisMarkerEndValue"), 
				Messages.getString("GraphElement.YAxisMarkerEndValue.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new LabelAttribute(
				"valueMarkerEndLabel", 
				Messages.getString("GraphElement.YAxisMarkerEndLabel"),
				Messages.getString("GraphElement.YAxisMarkerEndLabel.tooltip"),
				true
				));
		// Starts false, so marker ranges are not filled unless chosen.
		addAttributeRec(fDisplayAttributes, new BooleanAttribute(
				"valueMarkerFill", 
				Messages.getString("GraphElement.FillYAxisMarkers"), 
				false,
				Messages.getString("GraphElement.FillYAxisMarkers.tooltip")
				));

	}

	protected void initializeCommon()
	{
		// Base class setup runs here, so an override of initialize that calls initializeCommon
		// gets it without calling super.initialize() itself.
		super.initialize();
		addAttributeRec(fDisplayAttributes, new BooleanAttribute(
				"legend", 
				Messages.getString("GraphElement.ShowLegend"), 
				true,
				Messages.getString("GraphElement.ShowLegend.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new LabelAttribute(
				"xaxisLabel", 
				Messages.getString("GraphElement.XAxisLabel"), 
				Messages.getString("GraphElement.DateTime"),
				"GraphElement.DateTime",
				Messages.getString("GraphElement.XAxisLabel.tooltip"),
				true
				));
		// These are the pattern strings of the JVM default locale's short formats, read each time
		// this method runs. The casts expect the platform factories to return SimpleDateFormat.
		// getXAxisFormatter later applies the chosen pattern with the element's own locale.
		String shortDateTime = ((SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)).toPattern();
		String shortDate = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
		String shortTime = ((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern();
		String timeFormatTitle = Messages.getString("GraphElement.XAxisTimeFormat");
		// Names and values match by index. The first value is null, which getXAxisFormatter turns
		// into the localized short time format. The last three entries use one message string as
		// both label and pattern, so a translation changes the pattern itself.
		String[] timeFormatNames = new String[] {
				Messages.getString("GraphElement.LocalizedTimeFormat"),
				Messages.getString("GraphElement.ShortTime"),
				Messages.getString("GraphElement.ShortDate"),
				Messages.getString("GraphElement.ShortDateTime"),
				Messages.getString("GraphElement.HoursMinutesFormat"),
				Messages.getString("GraphElement.dd-MMMFormat"),
				Messages.getString("GraphElement.MM/ddFormat"),
		};
		String[] timeFormatValues = new String[] {
				null,
				shortTime,
				shortDate,
				shortDateTime,
				Messages.getString("GraphElement.HoursMinutesFormat"),
				Messages.getString("GraphElement.dd-MMMFormat"),
				Messages.getString("GraphElement.MM/ddFormat"),
		};
		SelectionAttribute timeFormats = new ValueMapAttribute (
				"xaxisFormat", 
				timeFormatTitle, 
				null,
				timeFormatNames,
				timeFormatValues, 
				new LabelAttribute(), 
				Messages.getString("GraphElement.XAxisTimeFormat.tooltip")
				);
		// The catch in getXAxisFormatter is written for a pattern entered by hand that
		// SimpleDateFormat rejects.
		timeFormats.setLenient(true);
		addAttributeRec(fDisplayAttributes, timeFormats);
		addAttributeRec(fDisplayAttributes, new LabelAttribute(
				"yaxisLabel", 
				Messages.getString("GraphElement.YAxisLabel"), 
				Messages.getString("GraphElement.YAxisLabel.tooltip"),
				true
				));
		// Its ID is the one getNumberFormatAttributeID returns, so the element's number format
		// comes from this selection.
		addAttributeRec(fDisplayAttributes, new ValueMapAttribute (
				"yaxisValueFormat", 
				Messages.getString("GraphElement.YAxisFormat"), 
				kFormatGeneral,
				kFormatSelections, 
				kFormatSelectionValues, 
				new LabelAttribute(), 
				Messages.getString("GraphElement.YAxisFormat.tooltip")
				));
		addAttributeRec(fDisplayAttributes, new BooleanAttribute(
				"showMillisecondPart", 
				Messages.getString("GraphElement.ShowFractionsOfSeconds"), 
				false,
				Messages.getString("GraphElement.ShowFractionsOfSeconds.tooltip")
				));

		// Unlike the others, this goes into the data selection attributes. getReferenceDateStart
		// reads it back by ID.
		addAttributeRec(fDataSelectionAttributes, new TimeAttribute(
				"referenceTime", 
				Messages.getString("GraphElement.StartTimeOfReferenceData"), 
				Messages.getString("GraphElement.StartTimeOfReferenceData.tooltip")
				));
		
	}

	public Date getReferenceDateStart()
	{
		// The cast relies on referenceTime being registered as a TimeAttribute in
		// initializeCommon. The result is null when no reference time is set.
		return ((TimeAttribute)getEffectiveAttribute("referenceTime")).getDateValue();
	}
		
	public Date getReferenceDateEnd()
	{
		// Shifts the report window to the reference start and keeps its length. A report from
		// 10:00 to 11:00 with reference 08:00 gives 08:00 plus one hour, which is 09:00.
		Date start = getReferenceDateStart();
		// Returns before reading the report dates when there is no reference time.
		if (start == null)
			return null;
		return new Date(start.getTime() + getEndDate().getTime() - getStartDate().getTime());
	}
		
	public DateFormat getXAxisFormatter() throws ReportElementException
	{
		DateFormat formatter;
		String pattern = (String)getEffectiveAttribute("xaxisFormat").getEffectiveValue();
		// A null pattern (the localized choice) or an empty one falls through to the short time
		// format of the element's locale.
		if (pattern != null && pattern.length() > 0) {
			try {
				formatter = new SimpleDateFormat(pattern, getLocale());	// use the "pretty" time format that the user selected for the X axis
			} catch (Exception e) {		// ... or an invalid format if user specified that by hand
				// SimpleDateFormat throws IllegalArgumentException for a bad pattern. It is
				// rethrown as a ReportElementException whose message carries the pattern.
				throw new ReportElementException(Messages.getString("GraphElement.DateFormatError", pattern));
			}
		} else {
			formatter = DateFormat.getTimeInstance(DateFormat.SHORT, getLocale());
		}
		// Both branches take the time zone from getDefaults() rather than keeping the formatter's
		// own default zone.
		formatter.setTimeZone(getDefaults().getTimeZone());
		return formatter;
	}

	@Override
	public DateFormat getDateFormatter()
	{
		// General date formatting follows the X-axis choice. getXAxisFormatter only throws when
		// the pattern is rejected.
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
		// Points number formatting at the yaxisValueFormat selection registered in
		// initializeCommon.
		return "yaxisValueFormat";
	}


}
