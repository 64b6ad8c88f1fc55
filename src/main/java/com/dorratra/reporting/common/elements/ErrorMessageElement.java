/*
 * Element that stands in for the error page. It has its own type key, ErrorPage subreport and
 * generic icon. Both constructors leave it without state.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;

import java.net.URL;

/**
 * Placeholder element rendered with the error page; attribute changes are ignored.
 */
public class ErrorMessageElement extends AElement
{
	private static final long serialVersionUID = 1L;
	
	public ErrorMessageElement(){}

	public ErrorMessageElement(String message){}
	
	@Override
	public String getType()
	{
		return "errormessages"; //$NON-NLS-1$
	}

	@Override
	public URL getJasperReport()
	{
		return this.getClass().getClassLoader().getResource("jasper/ErrorPage.jasper"); //$NON-NLS-1$
	}

	@Override
	public URL getIconLocation()
	{
		return getClass().getClassLoader().getResource("com/dorratra/images/unknown_16.png"); //$NON-NLS-1$
	}

	@Override
	public void setAttributeSerializedValue(String key, LocalizedStringMap value)
	{
	}

	/**
	 * Returns true without storing the value or throwing, so callers see no validation failure.
	 */
	@Override
	public boolean setAttributeDisplayValue(String key, String value) throws AttributeValidationException
	{
		return true;
	}
}
