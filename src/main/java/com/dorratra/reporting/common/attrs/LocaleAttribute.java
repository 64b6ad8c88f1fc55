/*
 * Offers a fixed, sorted set of Java locales as a selection attribute, with a leading null entry
 * that stands for the client's own locale. A static block builds the shared choice array once at
 * class load, and both factory methods hand it to constructors that make entry 0 the default. A
 * private delegate turns each Locale into display text and into a semicolon-separated serialized
 * form, and parses that form back into a Locale.
 */
package com.dorratra.reporting.common.attrs;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * <code>LocaleAttribute</code> is a Choice Attribute for specifying java
 * Locales (ex. ja_JP)
 * @see java.util.Locale
 */
public class LocaleAttribute extends SelectionAttribute 
{
    //  sorted list of selectable locales
    static private final Locale[] sLocales;
    
    static 
    {
        // add in all J2SE defaults
        Locale[] localesArray = new Locale[] 
        {
            Locale.ENGLISH,
            Locale.FRENCH,
            Locale.GERMAN,
            Locale.ITALIAN,
            Locale.JAPANESE,
            Locale.KOREAN,
            Locale.CHINESE,
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE,
            Locale.CANADA_FRENCH 
        };
        
        // The locales are copied into an ArrayList because Arrays.asList returns a fixed-size
        // list, on which the later add(0, null) would throw UnsupportedOperationException.
        List<Locale> locales = new ArrayList<Locale>(Arrays.asList(localesArray));
        
        Collections.sort(locales, 
            new Comparator<Locale>() 
            {
                // The sort uses US-English display names, so the choice order stays the same
                // whatever the JVM's default locale is.
                public int compare(Locale a, Locale b) {
                   return (a.getDisplayName(Locale.US)).compareTo(b.getDisplayName(Locale.US));
                }
             });
        
        // The null entry is inserted only after sorting, because the comparator would throw a
        // NullPointerException when calling getDisplayName on null.
        locales.add(0, null); // first member should be null (client locale)
        
        sLocales = locales.toArray(new Locale[]{});
    }
    
    /**
     * @param id		Integration Id
     * @param label		Attribute Name
     */
    public static LocaleAttribute createLocaleAttribute(String id, String label)
    {
        // Both factories share the one static array, so its elements must never be reassigned.
        return new LocaleAttribute(id, label, sLocales);
    }
    
    /**
     * @param id		Integration Id
     * @param label		Attribute Name
     * @param tooltip	Attribute Tooltip 
     */
    public static LocaleAttribute createLocaleAttribute(String id, String label, String tooltip)
    {
        return new LocaleAttribute(id, label, sLocales, tooltip);
    }
    
    protected LocaleAttribute(String name, String label, Locale[] locales)
    {
        // Selection 0 makes the first array entry the default, which for sLocales is null, the
        // client locale.
        super(name, label, 0, locales, new LocaleDelegate());
    }

    protected LocaleAttribute(String name, String label, Locale[] locales, String tooltip)
    {
        super(name, label, tooltip, 0, locales, new LocaleDelegate());
    }
    
    private static class LocaleDelegate extends AttributeRec {
        
        public String getDisplayValue() {
            Locale locale = (Locale) getValue();
            if(locale == null) {
                // A null value shows the localized client-locale label instead of a locale name.
                return kDefaultLocaleLabel;
            }
            // Display names use the JVM default locale here, even though sorting used US names.
            return locale.getDisplayName(Locale.getDefault());
        }

        protected Object verifyValueType(Object value) throws IllegalArgumentException {
            // Null passes this check because it is a valid choice.
            if(value != null && !(value instanceof Locale)) {
                throw new IllegalArgumentException(Messages.getString("LocaleAttribute.LocaleMessage") + value);
            }
            return value; 
        }

        public void setDisplayValue(String v) throws AttributeValidationException {
        	setSerializedValue(v);
        }

        public LocalizedStringMap getSerializedValueMap() {
            Locale val = (Locale) getValue();
            String result = "";
            if (val != null) {
            	// For example, CANADA_FRENCH gives "fr;CA;" and FRENCH gives "fr;;".
            	result = val.getLanguage() + ";" + val.getCountry() + ";" + val.getVariant();
            }
            return new LocalizedStringMap(result);
        }

        public void setSerializedValue(String v)
        {
        	// An empty string maps back to null, mirroring the empty result that
        	// getSerializedValueMap produces for null.
        	if (v.length()==0)
        	{
        		setValue(null);
        	}
        	else
        	{
        		// String.split drops trailing empty strings, so "fr;CA;" yields 2 parts and "fr;;"
        		// yields only ["fr"].
        		String[] parts = v.split(";");
        		if (parts.length == 2)
        		{
        			setValue(new Locale(parts[0], parts[1])); 
        		}
        		else if (parts.length == 3)
        		{
        			setValue(new Locale(parts[0], parts[1], parts[2]));
        		}
        		else
        		{
        			// This case covers one part, and also more than three, where every part after
        			// the first is ignored.
        			setValue(new Locale(parts[0]));
        		}
        	}
        }
    }
 
    static private final String kDefaultLocaleLabel;
    /**
     * This is initialized in its own static block but is read only when getDisplayValue runs on a
     * null value.
     */
    static
    {
        kDefaultLocaleLabel = Messages.getString("LocaleAttribute.ClientLocale");
    }

}
