/*
 * Time series bar chart element that renders through the bar chart subreport and always reports
 * itself as grouping.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.reporting.common.Messages;

import java.net.URL;

public class TimeseriesBarchartElement extends ATimeseriesGraphElement {
	private static final long serialVersionUID = 1L;
	static final String kTypeTimeseriesBarchart = "timeseries_barchart";

	public TimeseriesBarchartElement() {
		super(Messages.getString("GraphElement.MetricDataBarGraph"), Messages.getString("GraphElement.MetricDataBarGraph"));
	}

	@Override
	public String getType() {
		return kTypeTimeseriesBarchart;
	}

	@Override
	protected void initialize() {
		// Only the common setup runs here; super.initialize() is not called.
		initializeCommon();
	}

	@Override
	public URL getIconLocation() {
		return getClass().getClassLoader().getResource("com/dorratra/images/timeseries_barchart_16.png"); //$NON-NLS-1$
	}

	@Override
	public URL getJasperReport() {
		ClassLoader cl = getClass().getClassLoader();
		return cl.getResource("jasper/BarchartSubreport.jasper"); //$NON-NLS-1$
	}

	public boolean isGrouping() {
		return true;
	}
}
