package com.dorratra.reporting.common;

import java.net.URL;

/**
 * Provides a custom report element implementation together with its UI presentation.
 */
public interface IReportElementUIProvider extends ICustomReportElementProvider {
	
	/**
	 * Get the human-readable label for exposure in the UI
	 * @return the human-readable label
	 */
	String getLabel();
	
	/**
	 * Get the human-readable description for exposure in the UI
	 * @return the human-readable description
	 */
	String getToolTip();
	
	/**
	 * Get the icon for the custom report element
	 * @return URL for the icon
	 */
	URL getIconResource();

}
