/*
 * Holds the template-wide default attribute values that other report elements fall back to, and
 * gathers every registered element class's display and data attributes into two static registries.
 * registerElementClass fills those registries and merges the display names of records that share
 * an id. initialize copies the registry records into this element's own maps, adds the title-page,
 * contents, footer, time zone and locale records, then sets the date-range defaults. Lookups check
 * the element's own records first and the copied display defaults second. The client time zone and
 * locale are transient, so a client must set them again after deserializing.
 */
package com.dorratra.reporting.common;

import com.dorratra.introscope.spec.server.AgentNameSpecifierIgnoringDomain;
import com.dorratra.introscope.spec.server.id.ESEImageID;
import com.dorratra.reporting.common.attrs.AttributeRec;
import com.dorratra.reporting.common.attrs.BooleanAttribute;
import com.dorratra.reporting.common.attrs.LabelAttribute;
import com.dorratra.reporting.common.attrs.LocaleAttribute;
import com.dorratra.reporting.common.attrs.TimeZoneAttribute;
import com.dorratra.reporting.common.elements.AElement;
import com.dorratra.reporting.common.elements.TableElement;
import com.dorratra.util.datetime.DateRangeParser;
import com.dorratra.wilyassert.Assertion;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Stores the default values that the attributes of a report template must have.
 */
public final class ReportDefaultsElement extends AElement 
{
	private static final long serialVersionUID = 3L;

	/**
	 * Registry of data attributes from all registered element classes, keyed by attribute id; as a
	 * LinkedHashMap it keeps registration order, which copyAttributeRecs then follows.
	 */
	private final static HashMap kAllDataAttributes = new LinkedHashMap ();
	private final static HashMap kAllDisplayAttributes = new LinkedHashMap ();

	/**
	 * Runs when the class loads, so the table element's attributes are in both registries before
	 * any instance copies them.
	 */
	static
	{
		registerElementClass (new TableElement ());
	}

	/**
	 * Apart from superclass state, this is the only field that writeExternal writes; null means no
	 * logo is set.
	 */
	private ESEImageID fLogoImageID;
	/**
	 * Display records copied from the display registry, keyed by id; getAttributeRecForThisElement
	 * consults them only after the element's own records.
	 */
	private Map fDefaultDisplayAttributes;
	/**
	 * Not serialized; getTimeZone returns it whenever the effective time zone is the client
	 * sentinel.
	 */
	private transient TimeZone fClientTimeZone;
	/**
	 * Not serialized; getClientLocale sets it to the JVM default on first use when it is null.
	 */
	private transient Locale fClientLocale;

	public ReportDefaultsElement () 
	{
		setTitle (Messages.getString ("ReportDefaultsElement.DefaultTemplateName")); //$NON-NLS-1$
	}

	/**
	 * For a template document, the defaults are this element.
	 */
	public ReportDefaultsElement getDefaults () 
	{
		return this;
	}

	protected void initialize () 
	{
		// Must exist before copyAttributeRecs below fills it.
		fDefaultDisplayAttributes = new LinkedHashMap ();
		// These records go into the inherited fDisplayAttributes, the element's own set, so they
		// win over any same-id record copied from the registry.
		addAttributeRec (fDisplayAttributes, new BooleanAttribute ("titlePage", //$NON-NLS-1$
		                Messages.getString ("DefaultElement.ShowTitlePage"), //$NON-NLS-1$
		                true,
		                Messages.getString ("DefaultElement.ShowTitlePage.tooltip"))); //$NON-NLS-1$
		addAttributeRec (fDisplayAttributes, new BooleanAttribute ("tableOfContents", Messages.getString ("DefaultElement.TableOfContents"), //$NON-NLS-1$ //$NON-NLS-2$
		                true, Messages.getString ("DefaultElement.TableOfContents.tooltip"))); //$NON-NLS-1$
		addAttributeRec (fDisplayAttributes, new LabelAttribute ("footerText", Messages.getString ("DefaultElement.ReportSignature"), //$NON-NLS-1$ //$NON-NLS-2$
		                Messages.getString ("DefaultElement.ReportSignature.tooltip"), true)); //$NON-NLS-1$
		TimeZoneAttribute tzAttribute = TimeZoneAttribute.createTimeZoneAttribute ("timeZone", //$NON-NLS-1$
		                Messages.getString ("DefaultElement.TimeZone"),  //$NON-NLS-1$
		                Messages.getString ("DefaultElement.TimeZone.tooltip")); //$NON-NLS-1$
		LocaleAttribute localeAttr = 
			LocaleAttribute.createLocaleAttribute ("locale", //$NON-NLS-1$
				Messages.getString ("DefaultElement.Language"),  
				Messages.getString ("DefaultElement.Language.tooltip"));
		addAttributeRec (fDisplayAttributes, tzAttribute);
		addAttributeRec (fDisplayAttributes, localeAttr);
		// The copy runs before the lookups below, so keys that only registered classes define can
		// be found; a key found nowhere returns null and its call would throw
		// NullPointerException.
		copyAttributeRecs ();
		// With 3600000 ms as the unit (one hour) and a duration of 24, the default range is the 24
		// hours ending now.
		getAttributeRecForThisElement ("endTime").setDefaultValue (DateRangeParser.NOW); //$NON-NLS-1$
		getAttributeRecForThisElement ("duration").setDefaultValue (new Integer (24)); // 24 Hours //$NON-NLS-1$
		getAttributeRecForThisElement ("unit").setDefaultValue (new Long (3600000L)); // Hours duration unit //$NON-NLS-1$
		getAttributeRecForThisElement ("period").setDefaultValue (new Integer (0)); //$NON-NLS-1$
		// Only the display names change here; the values of these two records are left as they
		// are.
		getAttributeRecForThisElement ("agentExpression").setDisplayName (Messages.getString ("AElement.DefaultAgentExpression")); //$NON-NLS-1$ //$NON-NLS-2$
		getAttributeRecForThisElement ("period").setDisplayName (Messages.getString ("AElement.DefaultPeriod")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean useTitlePage () 
	{
		// The cast relies on titlePage being the BooleanAttribute created in initialize.
		return ((BooleanAttribute) getEffectiveAttribute ("titlePage")).getBooleanValue (); //$NON-NLS-1$
	}

	/**
	 * The flag is stored as the string "true" or "false"; a validation failure is printed and
	 * reported through Assertion, never thrown to the caller.
	 */
	public void setUseTitlePage (boolean value) 
    {
		try 
        {
			setAttributeDisplayValue ("titlePage", String.valueOf (value)); //$NON-NLS-1$
		} 
        catch (AttributeValidationException e) 
        {
			e.printStackTrace ();
			Assertion.wilyAssert (Messages.getString ("ReportDefaultsElement.NeverHappenMessage")); //$NON-NLS-1$
		}
	}

    /**
     * Stores the spec's process-specifier URL string as the agentExpression value; a null spec
     * throws NullPointerException here, before the try body can catch anything.
     */
    public void setAgentSpecOverride (AgentNameSpecifierIgnoringDomain spec)
    {
        try
        {
            setAttributeDisplayValue ("agentExpression", spec.getProcessSpecifierURL ()); //$NON-NLS-1$
        }
        catch (AttributeValidationException e)
        {
            e.printStackTrace ();
            Assertion.wilyAssert (Messages.getString ("ReportDefaultsElement.AgentSpecifierMessage") + e); //$NON-NLS-1$
        }
    }

	public void setUseTOC (boolean value) 
    {
		try 
        {
			setAttributeDisplayValue ("tableOfContents", String.valueOf (value)); //$NON-NLS-1$
		} 
        catch (AttributeValidationException e) 
        {
			e.printStackTrace ();
			Assertion.wilyAssert (Messages.getString ("ReportDefaultsElement.NeverHappenMessage")); //$NON-NLS-1$
		}
	}

	public boolean useTOC () throws ReportElementException 
    {
		return ((BooleanAttribute) getEffectiveAttribute ("tableOfContents")).getBooleanValue (); //$NON-NLS-1$
	}

	protected final boolean isUsingDefaultDateRangeValues () 
    {
		return false;
	}

	/**
	 * Data records go into the inherited fDataSelectionAttributes, display records into
	 * fDefaultDisplayAttributes; classes registered after this runs do not reach existing
	 * instances.
	 */
	private void copyAttributeRecs () 
    {
		Iterator eachAttr = kAllDataAttributes.values ().iterator ();
		while (eachAttr.hasNext ()) 
        {
			AttributeRec attr = (AttributeRec) eachAttr.next ();
			addAttributeRec (fDataSelectionAttributes, attr);
		}
		eachAttr = kAllDisplayAttributes.values ().iterator ();
		while (eachAttr.hasNext ()) 
        {
			AttributeRec attr = (AttributeRec) eachAttr.next ();
			addAttributeRec (fDefaultDisplayAttributes, attr);
		}
	}

	public String getType () 
    {
		return "defaults"; //$NON-NLS-1$
	}

	public URL getJasperReport () 
    {
		// Resolved through this class's loader; the assert below only fires with assertions
		// enabled, otherwise a missing resource is returned as null.
		ClassLoader cl = getClass().getClassLoader();
		URL reportResource = cl.getResource ("jasper/SmartReport.jasper"); //$NON-NLS-1$
		assert reportResource != null : Messages
		                .getString ("ReportDefaultsElement.JasperFilleNotFound"); //$NON-NLS-1$
		return reportResource;
	}

	public ESEImageID getLogoImageID () 
    {
		return fLogoImageID;
	}

	public void setLogoImageID (ESEImageID imageID) 
    {
		// Equal or identical IDs, null to null included, return without firing a change event;
		// only a real change notifies listeners.
		if (imageID == fLogoImageID || imageID != null && imageID.equals (fLogoImageID)) 
        {
			return; // No change
		}
		fLogoImageID = imageID;
		fireElementChanged ();
	}

	/**
	 * Must read in the same order writeExternal writes: superclass state first, then the logo ID.
	 */
	public void readExternal (ObjectInput in) throws IOException,
	                ClassNotFoundException 
    {
		super.readExternal (in);
		fLogoImageID = (ESEImageID) in.readObject ();
	}

	public Collection getDefaultDisplayAttributes () 
    {
		// A new TreeSet ordered by display name; records whose display names compare equal
		// collapse to one entry.
		TreeSet set = new TreeSet (kDisplayNameSorter);
		set.addAll (fDefaultDisplayAttributes.values ());
		return set;
	}

	public void writeExternal (ObjectOutput out) throws IOException 
    {
		super.writeExternal (out);
		out.writeObject (fLogoImageID);
	}

	/**
	 * Get the effective report locale. If unset, use the java runtime default.
	 */
	public Locale getLocale () 
    {
		// A null effective value falls back to the JVM default locale at call time.
		Locale locale = (Locale) getEffectiveAttribute ("locale") //$NON-NLS-1$
                                        .getEffectiveValue ();
		if (locale == null)
		{
			locale = Locale.getDefault ();
		}
		return locale;
	}
    
    /**
     * Set the default locale programmatically.
     * Changes only the defaults locale attribute.
     */
    public void setDefaultLocale (Locale clientLocale)
    {
        // Finds the locale record, own records first, then copied defaults, and changes only its
        // default value.
        AttributeRec attr = getAttributeRecForThisElement ("locale"); //$NON-NLS-1$
        attr.setDefaultValue (clientLocale);
    }

	/**
	 * The client must set its time zone manually since the time zone is stored
	 * in a transient (non-serializable) field.
	 */
	public void setClientTimeZone (TimeZone z) 
    {
		fClientTimeZone = z;
	}

	public TimeZone getTimeZone () 
    {
		// Requires setClientTimeZone beforehand; the check runs only with assertions enabled.
		assert fClientTimeZone != null : Messages.getString ("ReportDefaultsElement.ClientTZError"); //$NON-NLS-1$
		TimeZoneAttribute tza = (TimeZoneAttribute) getEffectiveAttribute ("timeZone"); //$NON-NLS-1$
		TimeZone tz = (TimeZone) tza.getEffectiveValue ();
		// The sentinels are compared by identity: null or the server sentinel gives the JVM
		// default zone, the client sentinel gives fClientTimeZone, and any other zone is returned
		// as stored.
		if (tz == null || tz == TimeZoneAttribute.kServerTZ) 
        {
			return TimeZone.getDefault ();
		}
		if (tz == TimeZoneAttribute.kClientTZ) 
        {
			return fClientTimeZone;
		}
		return tz;
	}

	public URL getIconLocation () 
    {
		return null;
	}

	protected Object clone () 
    {
		ReportDefaultsElement copy = (ReportDefaultsElement) super.clone ();

		// Gives the copy its own map so changes to one element's defaults do not show in the
		// other.
		copy.fDefaultDisplayAttributes = new LinkedHashMap ();
		// Iterating the source LinkedHashMap keeps the copy's records in the same order.
		Iterator i = fDefaultDisplayAttributes.values ().iterator ();
		while (i.hasNext ()) 
        {
			addAttributeRec (copy.fDefaultDisplayAttributes, (AttributeRec) i.next ());
		}
		return copy;
	}

	public AttributeRec getAttributeRecForThisElement (String key) 
    {
		// The superclass's records take precedence; the copied default display records are only a
		// fallback, and null comes back if neither has the key.
		AttributeRec r = super.getAttributeRecForThisElement (key);
		if (r == null) 
        {
			r = (AttributeRec) fDefaultDisplayAttributes.get (key);
		}
		return r;
	}

	public List getAttributes () 
    {
		List attributes = super.getAttributes ();
		// Appends to the list the superclass returns, so that list must be modifiable.
		attributes.addAll (fDefaultDisplayAttributes.values ());
		return attributes;
	}

	/**
	 * Returns the locale set by the client, or the java runtime default if none
	 * was set.
	 */
	public Locale getClientLocale () 
    {
		// Fixed to the JVM default at the first call; passing null to setClientLocale makes the
		// next call pick the default again.
		if (fClientLocale == null)
		{
			fClientLocale = Locale.getDefault ();
		}
		return fClientLocale;
	}

	public void setClientLocale (Locale locale) 
    {
		fClientLocale = locale;
	}
    

	/**
	 * Adds each attribute of the element to the matching registry under its id; for an id already
	 * present it appends the new display name, so "Title" then "Heading" gives "Title, Heading".
	 */
	public static void registerElementClass (AElement element) 
    {
		for (Iterator iter = element.getDisplayAttributes ().iterator (); 
            iter.hasNext ();) 
        {
			AttributeRec attr = (AttributeRec) iter.next ();
			AttributeRec existingAttr = (AttributeRec) kAllDisplayAttributes.get (attr
			                .getId ());
			if (null == existingAttr) 
            {
				kAllDisplayAttributes.put (attr.getId (), attr);
			} 
            else 
            {
				// A substring test: a name already contained in the existing one, such as "Time"
				// inside "Time Zone", is not appended.
				if (existingAttr.getDisplayName ().indexOf (attr.getDisplayName ()) == -1) 
                {
					existingAttr.setDisplayName (existingAttr.getDisplayName () + ", " + //$NON-NLS-1$
					                attr.getDisplayName ());
				}
			}
		}
		// Data attributes follow the same merge rule in their own registry.
		for (Iterator iter = element.getDataAttributes ().iterator (); 
            iter.hasNext ();) 
        {
			AttributeRec attr = (AttributeRec) iter.next ();
			AttributeRec existingAttr = (AttributeRec) kAllDataAttributes.get (attr
			                .getId ());
			if (null == existingAttr) 
            {
				kAllDataAttributes.put (attr.getId (), attr);
			} 
            else 
            {
				if (existingAttr.getDisplayName ().indexOf (attr.getDisplayName ()) == -1) 
                {
					existingAttr.setDisplayName (existingAttr.getDisplayName () + ", " + //$NON-NLS-1$
					                attr.getDisplayName ());
				}
			}
		}
	}

	/**
	 * Removes the attributes of an element from the runtime set of attributes,
	 * trimming the display names of attributes shared with other elements.
	 */
	public static void deregisterElementClass (AElement element) 
    {
		// Reverses registration only approximately: a merged name is cut back to its first part
		// whatever element is removed, and the record is dropped only once no comma remains. A
		// name that was not merged because it was the same drops a shared record, so the table
		// element's records are registered again below: every template needs them.
		for (Iterator iter = element.getDisplayAttributes ().iterator (); 
            iter.hasNext ();) 
        {
			AttributeRec attr = (AttributeRec) iter.next ();
			AttributeRec existingAttr = (AttributeRec) kAllDisplayAttributes.get (attr
			                .getId ());
			if (null == existingAttr) 
            {
				continue;
			} 
            else if (existingAttr.getDisplayName ().indexOf (",") != -1) 
            { //$NON-NLS-1$
				// Keeps the text before the first comma, so "Title, Heading" becomes "Title"
				// whichever element is being removed.
				String displayName = existingAttr.getDisplayName ()
				                .substring (0, existingAttr.getDisplayName ().indexOf (",")); //$NON-NLS-1$
				existingAttr.setDisplayName (displayName);
			} 
            else 
            {
				kAllDisplayAttributes.remove (attr.getId ());
			}
		}
		for (Iterator iter = element.getDataAttributes ().iterator (); 
            iter.hasNext ();) 
        {
			AttributeRec attr = (AttributeRec) iter.next ();
			AttributeRec existingAttr = (AttributeRec) kAllDataAttributes.get (attr
			                .getId ());
			if (null == existingAttr) 
            {
				continue;
			} 
            else if (existingAttr.getDisplayName ().indexOf (",") != -1) 
            { //$NON-NLS-1$
				String displayName = existingAttr.getDisplayName ()
				                .substring (0, existingAttr.getDisplayName ().indexOf (",")); //$NON-NLS-1$
				existingAttr.setDisplayName (displayName);
			} 
            else 
            {
				kAllDataAttributes.remove (attr.getId ());
			}
		}
		registerElementClass (new TableElement ());
	}

	/**
	 * Orders records by display name with String.compareTo, so it is case-sensitive and capitals
	 * sort first; a null display name throws.
	 */
	private static final Comparator kDisplayNameSorter = new Comparator () 
    {

		public int compare (Object first, Object second) 
        {
			return ((AttributeRec) first).getDisplayName ().compareTo (((AttributeRec) second)
			                .getDisplayName ());
		}
	};

	public void debugString (PrintWriter pw) 
    {
		super.debugString (pw);
		// Prints only whether a logo is set, never the ID itself.
		pw.println ("    Image = " //$NON-NLS-1$
		                + (getLogoImageID () == null ? "null" : "<not null>")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
