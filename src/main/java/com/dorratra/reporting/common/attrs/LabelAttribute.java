/*
 * Attribute whose value is a LocalizedStringMap of text per locale, read for a given locale with a
 * fallback to the default value. verifyValueType wraps any non-map value in a new map and rewrites
 * each entry of a map as a string, so a set value is a map. A default passed to a constructor can
 * still be a plain String. The translatable flag and the default key are only stored and returned.
 */
package com.dorratra.reporting.common.attrs;

import com.dorratra.introscope.util.LocalizedStringMap;

import java.util.Locale;

public class LabelAttribute extends AttributeRec
{
	private static final long	serialVersionUID	= 1L;
	
	private String labelDefaultValueKey = null;
	private final boolean fTranslatable;

	public LabelAttribute()
	{
		super("", ""); //$NON-NLS-1$ //$NON-NLS-2$
		fTranslatable = false;
	}
	
	public LabelAttribute(String name, String label, String tooltip, boolean bTranslatable){
		super(name, label, "", tooltip); //$NON-NLS-1$
		fTranslatable = bTranslatable;
	}

	public LabelAttribute(String name, String label, String defaultValue,
			String defaultKey, String tooltip, boolean bTranslatable) {
		super(name, label, defaultValue, tooltip);
		labelDefaultValueKey = defaultKey;
		fTranslatable = bTranslatable;
	}
	
	public LabelAttribute(String name, String label, boolean bTranslatable) {
		super(name, label);
		fTranslatable = bTranslatable;
	}

	public boolean isTranslatable(){
		return fTranslatable;
	}

	public void setDisplayValue(String v) {
		if( v != null && v.trim().length() == 0 )
			v = null;
		LocalizedStringMap value = (LocalizedStringMap)getValue();
		if (value == null) {
			value = new LocalizedStringMap();
		}
		// The existing map is changed in place, which is why copy clones a map value.
		value.addString(v);
		setValue(value);
	}

	public String getDisplayValue() {
		return getDisplayValue(Locale.getDefault());
	}
	
	public String getDisplayValue(Locale locale) {
		String v;
		
		if (isSet()) {
			LocalizedStringMap value = (LocalizedStringMap) getValue();
			v = value.getString(locale);
			
			if (v == null) {  
				// label has a value, but not for the requested locale:
				// fall back to the default value of the label, a String or a LocalizedStringMap
				Object defaultValue = getDefaultValue();
				// A constructor default stays a String, while one set through setDefaultValue
				// becomes a map, so both forms are handled.
				v = defaultValue instanceof LocalizedStringMap ? ((LocalizedStringMap) defaultValue).getString() : (String) defaultValue;
			}
		} else {
			Object defaultValue = getDefaultValue();
			if (defaultValue != null && defaultValue instanceof LocalizedStringMap) {
				v = ((LocalizedStringMap) defaultValue).getString();
			}
			else {
				v = (String) defaultValue;
			}
		}
		
		return v;
	}


	protected Object verifyValueType(Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof LocalizedStringMap) {
			// for all the strings in the map we check for 
			// whether it's a valid string
			LocalizedStringMap map = (LocalizedStringMap) value;
			for (String key : map.getLocaleKeys()) {
				// The map is rewritten in place and returned itself, not a copy.
				map.addString(key, verifyString(map.getString(key)));
			}
			return map;
		} else {
			// Example: Integer 5 becomes a new map holding "5".
			return new LocalizedStringMap(verifyString(value));			
		}
	}

	private String verifyString(Object value) {
		if (value == null) {
			return null;
		} else {
			return String.valueOf(value);
		}
	}

	public String getDefaultValueKey() {
		return labelDefaultValueKey;
	}
}
