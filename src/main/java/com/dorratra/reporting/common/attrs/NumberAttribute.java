package com.dorratra.reporting.common.attrs;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * <code>NumberAttribute</code> defines an abstract attribute that contains
 * numbers. You may set the value via the <code>set</code> method
 * or via serialization. Setting the displayed value by string
 * parses it using the display <code>NumberFormat</code>. Setting
 * a value that is not a number throws an
 * <code>AttributeValidationException</code>.
 */
public abstract class NumberAttribute extends AttributeRec
{
    private static final long serialVersionUID = 1L; // version # for serialization compatibility
	/**
	 * Serialized values always use US formatting so a saved value reads back the same under any
	 * default locale.
	 */
	protected static NumberFormat SerialValueFormat = NumberFormat.getNumberInstance(Locale.US);
    protected static NumberFormat DisplayFormat = NumberFormat.getNumberInstance();
    protected static NumberFormat EditValueFormat = NumberFormat.getNumberInstance();

    
    /**
     * Turning off grouping means a value such as 12345 is written and edited as "12345", not
     * "12,345", so it can be parsed again.
     */
    static
    {
        //  round numbers never have comma separators for editing
        EditValueFormat.setGroupingUsed(false);
        //  round numbers never have comma separators when they're saved
        SerialValueFormat.setGroupingUsed(false);
    }
    
    /**
     * No-arg constructor used internally
     */
    public NumberAttribute()
    {
    }

    public NumberAttribute(String id, String label)
    {
        super(id,label);        
    }

    public NumberAttribute(String id, String label, String tooltip)
    {
        super(id, label, null, tooltip);        
    }

    public NumberAttribute(String id, String label, Number defaultValue)
    {
        super(id, label, defaultValue);        
    }
    
    public NumberAttribute(String id, String label, Number defaultValue, String tooltip)
    {
        super(id, label, defaultValue, tooltip);        
    }

    public final void setDisplayValue(String v) 
        throws AttributeValidationException
    {
        // Only an exact empty string clears the value; whitespace-only input is trimmed and then
        // fails parsing.
        if (v.length()==0)
        {
            setValue(null);
        }
        else
        {
            v = v.trim();
            Number n = parse(v);
            // The order is parse, then coerce to the subclass type, then range-check, so
            // validateRange always sees the final type.
            setValue(validateRange(coerce(n)));
        }
    }

    protected Number validateRange(Number n)
        throws AttributeValidationException
    {
        return n;
    }
    
    protected Number parse(String v)
        throws AttributeValidationException
    {
        // Requiring the parse to consume the whole string rejects trailing junk such as "12abc",
        // which NumberFormat would otherwise accept as 12.
        ParsePosition pos = new ParsePosition(0);
        Number n = DisplayFormat.parse(v, pos);
        if (pos.getIndex() != v.length())
        {
            throw new AttributeValidationException(Messages.getString("NumberAttribute.InvalidFormatMessage", v)); //$NON-NLS-1$
        }
        return n;
    }

    protected abstract Number coerce(Number n);
    
    protected final Object verifyValueType(Object value)
    {
        // Every value set through setValue is coerced to the subclass number type; a non-Number
        // throws ClassCastException.
        return coerce((Number)value);
    }

    public String getDisplayValue()
    {
        if (getEffectiveValue() == null) 
        {
            return "";
        }
        return DisplayFormat.format(getEffectiveValue());        
    }
    
    public String getEditableValue()
    {
        if (getEffectiveValue() == null) 
        {
            return ""; //$NON-NLS-1$
        }
        return EditValueFormat.format(getEffectiveValue());        
    }

    /**
     * Returns the value as a coerced number.
     *
     * @return                the value.
     */
    public Number getNumberValue()
    {
        return coerce((Number)getEffectiveValue());
    }

    public final LocalizedStringMap getSerializedValueMap()
    {
        String result = "";
        if (getEffectiveValue() != null) 
        {
            result = SerialValueFormat.format(getEffectiveValue());
        }
        return new LocalizedStringMap(result);
    }
    
    
}
