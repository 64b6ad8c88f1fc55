/*
 * Describes one report element class for a UI. The constructor instantiates the class reflectively
 * to read its type, title and icon, then creates a second instance that getElement returns.
 * createElement gives a new instance on each call and wraps any instantiation failure in a
 * RuntimeException.
 */
package com.dorratra.reporting.common;

import com.dorratra.reporting.common.elements.AElement;

import java.net.URL;

/**
 * An implementation of the IReportElementUIProvider that uses reflection
 * to instantiate elements through createElement(), which uses newInstance().
 * This means that every element must provide a no-arg constructor.
 */
public class ReportElementProvider implements IReportElementUIProvider 
{

	/**
	 * These fields are package-private and are set only by the constructor.
	 */
	String fType;
	String fLabel;
	String fToolTip;
	URL fIcon;
	Class fAElementClass;
	AElement fElement;

	public ReportElementProvider (Class elementClass, String toolTip) 
    {
		fAElementClass = elementClass;
		// The temporary instance is discarded after its values are read; fElement is a separate
		// instance.
		AElement temporaryInstance = createElement ();
		fType = temporaryInstance.getType ();
		fLabel = temporaryInstance.getTitle ();
		fToolTip = toolTip;
		fIcon = temporaryInstance.getIconLocation ();
		fElement = createElement ();
	}
	
	public final String getType () 
    {
		return fType;
	}

	public final String getLabel () 
    {
		return fLabel;
	}

	public final String getToolTip () 
    {
		return fToolTip;
	}

	public URL getIconResource () 
    {
		return fIcon;
	}

	public Class getElementClass () 
    {
		return fAElementClass;
	}

	public final AElement createElement () 
    {
		try 
        {
			return (AElement) fAElementClass.newInstance ();
		} 
        catch (Exception e) 
        {
			throw new RuntimeException (Messages
			                .getString ("ReportElementProvider.InstantiationErrorMessage") //$NON-NLS-1$
			                + e, e);
		}
	}

	public AElement getElement () {
		return fElement;
	}
}
