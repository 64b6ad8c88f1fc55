package com.dorratra.reporting.common;

import com.dorratra.reporting.common.elements.AElement;

/**
 * Provides a custom report element implementation.
 */
public interface ICustomReportElementProvider {
	
	/**
	 * Type of the custom report element 
	 * @return the element type
	 */
	String getType();
	
	/**
	 * Create the backing AElement instance
	 * 
	 * @return The instance of the custom report element
	 */
	AElement createElement();

}
