/*
 * Element that lays out metric data as a table. initialize() adds the item and group patterns and
 * the aggregate and subtotal flags, runs the base and common setup, then adds the summary row
 * label and the tableType column choice. getJasperReport builds the report resource path from
 * isGrouping() (flat or grouped layout) and the selected tableType index, falling back to the
 * full-column report when no variant is chosen or the variant resource is absent.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.reporting.common.ATableElement;
import com.dorratra.reporting.common.Messages;
import com.dorratra.reporting.common.attrs.BooleanAttribute;
import com.dorratra.reporting.common.attrs.LabelAttribute;
import com.dorratra.reporting.common.attrs.MetricPatternAttribute;
import com.dorratra.reporting.common.attrs.SelectionAttribute;
import com.dorratra.reporting.common.attrs.ValueMapAttribute;

import java.net.URL;

/**
 * Element representing a view of metric data in a table.
 */
public class TableElement extends ATableElement {
	private static final long serialVersionUID = 1L;
	public static final String kDetailed = "Detailed";
	public static final String kNoAverageMinMax = "Simple";
	public static final String kNoMinMax = "NoMinMax";
	public static final String kTextOnly = "TextOnly";

	// **************************************************************
	// methods
	// **************************************************************
	public TableElement() {
		super(Messages.getString("TableElement.AttrTableLabel"));
	}

	public TableElement(String label) {
		super(label);
	}

	@Override
	protected void initialize() {
		// These four attributes are added before super.initialize() runs, ahead of the attributes
		// registered there.
		addAttributeRec(fDisplayAttributes, new MetricPatternAttribute("itemRegex", Messages.getString("TableElement.AttrItemLabelRegex"), Messages
				.getString("TableElement.AttrItemLabelRegex.tooltip"), 0)); //$NON-NLS-1$
		addAttributeRec(
						fDisplayAttributes,
						new BooleanAttribute("aggregateMetrics", Messages.getString("TableElement.AttrAggregate"), false, Messages
								.getString("TableElement.AttrAggregate.tooltip")));
		addAttributeRec(
						fDisplayAttributes,
						new BooleanAttribute("subtotalMetrics", Messages.getString("TableElement.AttrSubtotal"), false, Messages
								.getString("TableElement.AttrSubtotal.tooltip")));
		addAttributeRec(
						fDisplayAttributes,
						new MetricPatternAttribute("groupRegex", Messages.getString("TableElement.AttrGroupDefinitionRegex"), Messages
								.getString("TableElement.AttrGroupDefinitionRegex.tooltip"), 1)); //$NON-NLS-1$

		super.initialize();
		initializeCommon();
		addAttributeRec(
						fDisplayAttributes,
						new LabelAttribute("summaryLabel", Messages.getString("TableElement.AttrSummaryRowLabel"), Messages
								.getString("TableElement.DefaultSummaryRowLabel"), "TableElement.DefaultSummaryRowLabel", Messages
								.getString("TableElement.AttrSummaryRowLabel.tooltip"), true));
		// Labels pair by position with the constants: index 0 Detailed, 1 Simple, 2 NoMinMax, 3
		// TextOnly; getJasperReport relies on these indexes.
		addAttributeRec(
						fDisplayAttributes,
						new ValueMapAttribute(
											  "tableType",
											  Messages.getString("TableElement.AttrTableColumns"),
											  kDetailed,
											  new String[] { Messages.getString("TableElement.TableColumnsAll"),
													Messages.getString("TableElement.TableColumnsNoAvgMinMax"),
													Messages.getString("TableElement.TableColumnsMeanCountOnly"),
													Messages.getString("TableElement.TableColumnsTextOnly") },
											  new String[] { kDetailed, kNoAverageMinMax, kNoMinMax, kTextOnly }, new LabelAttribute(),
											  Messages.getString("TableElement.AttrTableColumns.tooltip")));

	}

	@Override
	public String getType() {
		return "metrictable";
	}

	protected String getBaseReportPath() {
		if (!isGrouping()) {
			return "jasper/TableSubreport";
		} else {
			return "jasper/GroupedTable";
		}
	}

	@Override
	public URL getJasperReport() {
		ClassLoader cl = getClass().getClassLoader();
		// Uses the selected index of the effective tableType attribute, not its stored string
		// value.
		int tableType = ((SelectionAttribute) getEffectiveAttribute("tableType")).getSelectedIndex();
		URL resource = null;

		// pick the report variant matching the selected table columns, falling back to the full report
		if (tableType == 1) {
			resource = cl.getResource(getBaseReportPath() + "_noAvgMM.jasper");
		} else if (tableType == 2) {
			resource = cl.getResource(getBaseReportPath() + "_noMM.jasper");
		} else if (tableType == 3) {
			resource = cl.getResource(getBaseReportPath() + "_text.jasper");
		}
		// Index 0, or a variant whose resource is missing, falls back to the full report; for
		// example, grouped with index 2 tries jasper/GroupedTable_noMM.jasper first and then
		// jasper/GroupedTable.jasper.
		if (resource == null)
			resource = cl.getResource(getBaseReportPath() + ".jasper");
		return (resource);
	}

	@Override
	public URL getIconLocation() {
		return getClass().getClassLoader().getResource("com/dorratra/images/table_16.png");
	}

	@Override
	public boolean isGrouping() {
		// Grouped only when subtotals are on and aggregation is off; with both flags on, the flat
		// TableSubreport layout is used.
		if (getBoolean("subtotalMetrics") && !getBoolean("aggregateMetrics")) {
			return true;
		}
		return false;
	}
}
