package com.dorratra.reporting.common;

/**
 * Thrown when an attribute value is invalid in some manner.
 * 
 */
public class AttributeValidationException extends ReportingException {
	/**
	 * Serializable through ReportingException, so the version is fixed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor
	 */
	public AttributeValidationException() {
		super();
	}

	/**
	 * Constructor that includes a message
	 * @param msg Exception message
	 */
	public AttributeValidationException(String msg) {
		super(msg);
	}

}
