/*
 * Holds the string keys that name report attributes, such as the sorting, row limit and format
 * attributes that table elements register. The string value, not the constant name, is the key, so
 * renaming a constant keeps the key while changing a value makes a different key.
 */
package com.dorratra.reporting.common;

public interface AttributeIDs
{
	/**
	 * Most keys are spelled the same as their constant names.
	 */
	public final static String	agentExpression				= "agentExpression";
	public final static String	aggregateFunction			= "aggregateFunction";
	public final static String	aggregateMetrics			= "aggregateMetrics";
	
	/**
	 * This value holds a space and a capital letter, unlike the camel-case keys around it.
	 */
	public final static String ListAgents       = "List Agents";
	public final static String showAgents		= "showAgents";

	public final static String	alertCaution					= "alertCaution";
	public final static String	alertCautionLabel				= "alertCautionLabel";
	public final static String	alertDanger						= "alertDanger";
	public final static String	alertDangerLabel				= "alertDangerLabel";
	public final static String	baselines						= "baselines";

	public final static String	datasourceExpression					= "datasourceExpression";
	public final static String	duration								= "duration";

	public final static String	endTime									= "endTime";
	public final static String	footerText								= "footerText";
	/**
	 * The key is "groupRegex", not the constant's name.
	 */
	public final static String	groupNamePattern						= "groupRegex";
	/**
	 * The key is "itemRegex", not the constant's name.
	 */
	public final static String	itemNamePattern							= "itemRegex";
	public final static String	legend									= "legend";
	public final static String	locale									= "locale";
	
	/**
	 * Key of the row limit integer attribute that table elements add.
	 */
	public final static String	maxRows									= "maxRows";
	
	public final static String	metricExpression						= "metricExpression";
	public final static String	minmax									= "minmax";
	public final static String	period									= "period";
	public final static String	referenceTime							= "referenceTime";

	public final static String	resourceExpression 						= "resourceExpression";
	public final static String	shapes									= "shapes";
	/**
	 * The key spells out "showMillisecondPart"; table elements use it for the flag that shows
	 * fractions of a second, which defaults to false.
	 */
	public final static String	showMSPart								= "showMillisecondPart";
	/**
	 * Key of the sort column attribute, whose values come from the table element's sort field
	 * values.
	 */
	public final static String	sortField								= "sortField";
	
	/**
	 * Key of the sort direction attribute, holding "Ascending" or "Descending".
	 */
	public final static String	sortOrder								= "sortOrder";
	public final static String	startTime								= "startTime";
	public final static String  subtotalMetrics							= "subtotalMetrics";
	public final static String  summaryLabel                            = "summaryLabel";
	public final static String	tableOfContents							= "tableOfContents";
	public final static String	tableType							    = "tableType";
	/**
	 * Key that table elements return as their number format attribute ID.
	 */
	public final static String	tableValueFormat						= "tableValueFormat";
	public final static String	timeMarkerEnd							= "timeMarkerEnd";
	public final static String	timeMarkerEndLabel						= "timeMarkerEndLabel";
	public final static String	timeMarkerEndOffset						= "timeMarkerEndOffset";
	public final static String	timeMarkerFill							= "timeMarkerFill";
	
	public final static String	timeMarkerStart							= "timeMarkerStart";
	public final static String	timeMarkerStartLabel					= "timeMarkerStartLabel";
	public final static String	timeMarkerStartOffset					= "timeMarkerStartOffset";
	public final static String	timeZone								= "timeZone";
	public final static String	titlePage								= "titlePage";
	public final static String	unit									= "unit";
	/**
	 * The key is "useTemplateDefaultDateRange", longer than the constant name.
	 */
	public final static String	useDateDefaults							= "useTemplateDefaultDateRange";
	public final static String	valueMarkerEnd							= "valueMarkerEnd";
	public final static String	valueMarkerEndLabel						= "valueMarkerEndLabel";
	public final static String	valueMarkerFill							= "valueMarkerFill";
	public final static String	valueMarkerStart						= "valueMarkerStart";
	public final static String	valueMarkerStartLabel					= "valueMarkerStartLabel";
	
	public final static String	volume									= "volume";

	public final static String	xaxisFormat						= "xaxisFormat";
	public final static String	xaxisLabel						= "xaxisLabel";
	public final static String	yaxisLabel							= "yaxisLabel";
	public final static String	yaxisLowerbound						= "yaxisLowerbound";
	public final static String	yaxisUpperbound						= "yaxisUpperbound";
	public final static String	yaxisValueFormat							= "yaxisValueFormat";
}
