/*
 * Pie chart element built on the table element base. It adds a groupRegex title expression to the
 * base attributes, identifies itself as "piechart", and renders through the shared graph
 * subreport. isGrouping is hard-wired to true.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.reporting.common.ATableElement;
import com.dorratra.reporting.common.Messages;
import com.dorratra.reporting.common.attrs.LabelAttribute;

import java.net.URL;

public class PiechartElement extends ATableElement {
	private static final long serialVersionUID = 1L;
	static final String kTypePiechart = "piechart";

	public PiechartElement() {
		super(Messages.getString("PiechartElement.PieChartUILabel"));
	}

	@Override
	protected void initialize() {
		super.initialize();
		// The default expression lazily captures the first three "|"-separated segments that are
		// followed by another "|"; for "a|b|c|d" the captured group is "a|b|c".
		addAttributeRec(fDisplayAttributes, new LabelAttribute("groupRegex", Messages.getString("PieChartTitleExpression"), "(.*?\\|.*?\\|.*?)\\|", null,
				Messages.getString("PieChartTitleExpression.tooltip"), false)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getType() {
		return kTypePiechart;
	}

	@Override
	public URL getIconLocation() {
		return getClass().getClassLoader().getResource("com/dorratra/images/piechart_16.png"); //$NON-NLS-1$
	}

	@Override
	public URL getJasperReport() {
		ClassLoader cl = getClass().getClassLoader();
		return cl.getResource("jasper/GraphSubreport.jasper"); //$NON-NLS-1$
	}

	@Override
	public boolean isGrouping() {
		return true;
	}

}
