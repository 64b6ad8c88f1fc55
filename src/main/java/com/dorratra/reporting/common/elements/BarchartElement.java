/*
 * Describes a table element drawn as a bar chart. It has a type key, an icon and a subreport, and
 * it reports itself as grouping. Its setup runs the superclass initialize and then the inherited
 * initializeCommon.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.reporting.common.ATableElement;
import com.dorratra.reporting.common.Messages;

import java.net.URL;

public class BarchartElement extends ATableElement
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-visible, so other classes in this package can compare against the type key getType
	 * returns.
	 */
	final static String kTypeBarchart = "barchart"; //$NON-NLS-1$
	
	public BarchartElement()
	{
		super(Messages.getString("BarchartElement.BarChartUILabel")); //$NON-NLS-1$
	}
	
	@Override
	public String getType()
	{
		return kTypeBarchart;
	}

	@Override
	protected void initialize()
	{
		super.initialize();
		initializeCommon();
	}
	
	@Override
	public URL getIconLocation()
	{
		return getClass().getClassLoader().getResource("com/dorratra/images/barchart_16.png"); //$NON-NLS-1$
	}
	
	@Override
	public URL getJasperReport()
	{
		ClassLoader cl = this.getClass().getClassLoader();
		// Uses the same subreport resource as GraphElement. Null if the resource is missing from
		// the classpath.
		return cl.getResource("jasper/GraphSubreport.jasper"); //$NON-NLS-1$
	}

	@Override
	public boolean isGrouping()
	{
		return true;
	}

}
