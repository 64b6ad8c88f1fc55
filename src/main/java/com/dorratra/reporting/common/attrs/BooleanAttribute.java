/*
 * Attribute that holds a Boolean, parsing display text leniently and accepting a Boolean or a
 * String through verifyValueType.
 */
package com.dorratra.reporting.common.attrs;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

public class BooleanAttribute extends AttributeRec {
	private static final Object V_ON = Boolean.TRUE;
	private static final Object V_OFF = Boolean.FALSE;

	public BooleanAttribute(String id, String label) {
		this(id, label, false);
	}

	public BooleanAttribute(String name, String label, boolean defaultVal) {
		super(name, label);
		// The default goes through setDefaultValue, so unlike a plain constructor default it
		// passes verifyValueType.
		setDefaultValue(defaultVal ? V_ON : V_OFF);
	}
	
	public BooleanAttribute(String name, String label, boolean defaultVal, String tooltip) {
		super(name, label, null, tooltip);
		setDefaultValue(defaultVal ? V_ON : V_OFF);
	}
	
	public void setDisplayValue(String s) throws AttributeValidationException {
		boolean off;

		// null, "false", "no", "0" and "off" in any case give false; any other text gives true.
		off = s == null || s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				|| s.equalsIgnoreCase("0") || s.equalsIgnoreCase("off");  //$NON-NLS-1$//$NON-NLS-2$
		// Examples: "yes" or "2" give TRUE, and "OFF" gives FALSE.
		setValue(!off ? V_ON : V_OFF);
	}
	
	public boolean getBooleanValue(){
		// A null effective value counts as false.
		if (getEffectiveValue() == null) return false;
		return getEffectiveValue().equals(V_ON);
	}

	protected Object verifyValueType(Object value) throws IllegalArgumentException {
		// Null and Boolean pass unchanged. A String goes through Boolean.valueOf, which gives TRUE
		// only for "true" in any case, so "yes" is FALSE here although setDisplayValue gives TRUE.
		if (value == null || value instanceof Boolean)
			return value;
		else if(value instanceof String) return Boolean.valueOf(((String)value));
		else throw new IllegalArgumentException(Messages.getString("BooleanAttribute.BooleanTypeMessage") + value); //$NON-NLS-1$
	}
	
	public void setSerializedValue(LocalizedStringMap value)
	{
		String v = value.getString();
		// Null text clears the value, so getEffectiveValue falls back to the default.
		if (v == null)
			setValue(null);
		else
		{
			if (v.equals(V_ON) || v.equals(V_OFF))
				setValue(v);
			else
				super.setSerializedValue(value);
		}
	}

	public void setSerializedValue(String v)
	{
		if (v == null)
			setValue(null);
		else
		{
			if (v.equals(V_ON) || v.equals(V_OFF))
				setValue(v);
			else
				super.setSerializedValue(v);
		}
	}
	
	public void setBooleanValue(boolean b){
		setValue(b ? Boolean.TRUE : Boolean.FALSE);
	}
}
