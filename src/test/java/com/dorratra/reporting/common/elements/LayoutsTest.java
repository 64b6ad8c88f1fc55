/*
 * Checks a fixed set of elements: each element's compiled layout must load as a JasperReport, and
 * each icon except the report defaults' must open and yield a byte. A second test traces which
 * layout a table picks as its attributes change.
 */
package com.dorratra.reporting.common.elements;

import static org.junit.jupiter.api.Assertions.*;

import com.dorratra.reporting.common.ReportDefaultsElement;
import com.dorratra.reporting.common.SmartReportsTemplate;

import java.io.InputStream;
import java.net.URL;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.jupiter.api.Test;

/** Every element names a compiled layout that loads, and an icon that exists. */
class LayoutsTest
{
	/**
	 * One instance of each element kind; the placeholder is built with the string "unknown".
	 */
	private static final AElement[] kElements = { new ReportDefaultsElement(), new GraphElement(), new TableElement(),
		new BarchartElement(), new PiechartElement(), new TimeseriesBarchartElement(), new ErrorMessageElement(),
		new PlaceholderElement("unknown") };

	@Test
	void everyElementsLayoutLoadsAndIconOpens() throws Exception
	{
		for (AElement element : kElements)
		{
			// The element's type is the failure message, so a failing run names the element whose
			// layout did not load.
			assertTrue(JRLoader.loadObject(element.getJasperReport()) instanceof JasperReport, element.getType());
			URL icon = element.getIconLocation();
			if (!(element instanceof ReportDefaultsElement))
			{
				try (InputStream in = icon.openStream())
				{
					// A first byte other than -1 shows the icon resource exists and is not empty.
					assertTrue(in.read() >= 0, element.getType());
				}
			}
		}
	}

	@Test
	void tablesWithSubtotalsAndNoAggregationUseTheGroupedLayout() throws Exception
	{
		TableElement table = new TableElement();
		new SmartReportsTemplate("T").addElement(table, -1);
		// With no attributes set, a table uses the plain subreport layout.
		assertTrue(table.getJasperReport().getPath().endsWith("jasper/TableSubreport.jasper"));
		table.setAttributeDisplayValue("subtotalMetrics", "true");
		// Turning on subtotals alone switches the table to the grouped layout.
		assertTrue(table.getJasperReport().getPath().endsWith("jasper/GroupedTable.jasper"));
		table.setAttributeDisplayValue("aggregateMetrics", "true");
		// Also turning on aggregation sends it back to the plain layout, as does the Text only
		// table type below.
		assertTrue(table.getJasperReport().getPath().endsWith("jasper/TableSubreport.jasper"));
		table.setAttributeDisplayValue("tableType", "Text only");
		assertTrue(table.getJasperReport().getPath().endsWith("jasper/TableSubreport.jasper"));
	}
}
