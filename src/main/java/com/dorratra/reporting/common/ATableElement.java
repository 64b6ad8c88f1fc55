/*
 * Base for table report elements that registers the display attributes a table needs: sort
 * direction, sort column, row limit, value format and whether fractions of a second are shown.
 * initialize() adds the three sorting and limit attributes after the inherited setup.
 * initializeCommon() adds the format and fraction attributes but is separate from initialize(), so
 * it adds nothing unless a subclass calls it. Number formatting is tied to the tableValueFormat
 * attribute.
 */
package com.dorratra.reporting.common;

import com.dorratra.reporting.common.attrs.BooleanAttribute;
import com.dorratra.reporting.common.attrs.IntegerAttribute;
import com.dorratra.reporting.common.attrs.LabelAttribute;
import com.dorratra.reporting.common.attrs.ValueMapAttribute;
import com.dorratra.reporting.common.elements.MetricDataElement;

public abstract  class ATableElement extends MetricDataElement
{

	/**
	 * The one title string serves as both the visible title and the default element name.
	 */
	protected ATableElement(String title)
	{
		super();
		setTitle(title);
		setDefaultElementName(title);
	}

	@Override
    protected void initialize()
	{
		// The inherited setup runs first, so the table attributes are added after those of the
		// parent element.
		super.initialize();
		
		// The display labels and stored values are parallel arrays, so the label at index 0 maps
		// to "Ascending" and the one at index 1 to "Descending"; the default is the stored value,
		// not the label.
		addAttributeRec(fDisplayAttributes, new ValueMapAttribute(
				AttributeIDs.sortOrder,
				Messages.getString("TableElement.SortRows"),
				kAscending,
				new String[]
	            {
						Messages.getString("TableElement.SortAscending"),
						Messages.getString("TableElement.SortDescending")
				},
				new String[]
			    {
						kAscending,
						kDescending,
				},
				new LabelAttribute(),
				Messages.getString("TableElement.SortRows.tooltip")
		));
		
		// The default is the first stored value, "Metric/Group Label", so reordering
		// kSortFieldValues changes the default sort column.
		addAttributeRec(fDisplayAttributes, new ValueMapAttribute(
				AttributeIDs.sortField,
				Messages.getString("TableElement.SortBy"),
				kSortFieldValues[0],
				kSortFields,
				kSortFieldValues,
				new LabelAttribute(),
				Messages.getString("TableElement.SortBy.tooltip")
		));
		
		// Unlike the sort attributes, the row limit gets no default value here.
		addAttributeRec(fDisplayAttributes, new IntegerAttribute(
				AttributeIDs.maxRows,
				Messages.getString("TableElement.AttrRowLimit"),
				Messages.getString("TableElement.AttrRowLimit.tooltip")
		));
	}

	protected void initializeCommon()
	{
		// The default must match one of the entries in kFormatSelectionValues.
		addAttributeRec(fDisplayAttributes, new ValueMapAttribute(
				AttributeIDs.tableValueFormat,
				Messages.getString("TableElement.ValueFormat"),
				Integer.toString(kFormatGeneral),
				kFormatSelections,
				kFormatSelectionValues,
				new LabelAttribute(),
				Messages.getString("TableElement.ValueFormat.tooltip")
		));
		
		// Fractions of a second are hidden by default.
		addAttributeRec(fDisplayAttributes, new BooleanAttribute(
				AttributeIDs.showMSPart,
				Messages.getString("TableElement.ShowFractionOfSecond"),
				false,
				Messages.getString("TableElement.ShowFractionOfSecond.tooltip")
		));
	}

	/**
	 * Final, so every table subclass formats numbers from the tableValueFormat attribute.
	 */
	@Override
	protected final String getNumberFormatAttributeID()
	{
		return AttributeIDs.tableValueFormat;
	}
	
	/**
	 * Plain tables report no grouping; a subclass may override this.
	 */
	public boolean isGrouping()
	{
		return false;
	}

	/**
	 * These are the stored sort order values that the sortOrder attribute holds.
	 */
	public static final String	kDescending	= "Descending";
	public static final String	kAscending	= "Ascending";

	// Display labels for the sort field choices, parallel to kSortFieldValues
	public static final String[] kSortFields  =
    {	
		Messages.getString("TableElement.Col_ResourceName"),
		Messages.getString("TableElement.Col_Mean"),
		Messages.getString("TableElement.Col_Min"),
		Messages.getString("TableElement.Col_Max"), 
		Messages.getString("TableElement.Col_MinMin"),
		Messages.getString("TableElement.Col_MaxMax"), 
		Messages.getString("TableElement.Col_Count"),
		Messages.getString("TableElement.Col_Sum")
    };
	
	/**
	 * Stored values are fixed strings, unlike the localized labels in kSortFields; both arrays
	 * must keep the same length and order, since index i of one pairs with index i of the other.
	 */
	public static final String[] kSortFieldValues  =
    {
		"Metric/Group Label",
		"Mean",
		"Average Min",
		"Average Max",
		"Absolute Min",
		"Absolute Max",
		"Count",
		"Sum"
	};
	
}
