/*
 * Holds a point in time, stored as a Long of epoch milliseconds, as the DateRangeParser.NOW marker
 * for a moving "now", or as null. Display text is first matched against the localized "now" word
 * and otherwise parsed by UIDateParser. Serialized text is the raw stored value. Reading a
 * serialized string accepts a plain integer directly and otherwise falls back to display parsing.
 * getDateValue turns the NOW marker into the current time each time it is called.
 */
package com.dorratra.reporting.common.attrs;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;
import com.dorratra.util.datetime.DateFormatException;
import com.dorratra.util.datetime.DateRangeParser;
import com.dorratra.util.datetime.UIDateParser;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeAttribute extends AttributeRec {
    
    /**
     * The "now" word comes from the message bundle, so the accepted and displayed word depends on
     * the localization, and matching ignores case.
     */
    private static final String NOW_STRING = Messages.getString("TimeAttribute.NowString");
    
    private static final long serialVersionUID = 2L;
	
	public TimeAttribute() {
		super();
	}

	public TimeAttribute(String id, String label) {
		super(id, label);
	}

	public TimeAttribute(String id, String label, String tooltip) {
		super(id, label, null, tooltip);
	}

	/**
	 * The default is boxed as a Long because that is the stored type.
	 */
	public TimeAttribute(String id, String name, long defaultValue) {
		super(id,name,new Long(defaultValue));
	}
    
	public TimeAttribute(String id, String name, long defaultValue, String tooltip) {
		super(id,name,new Long(defaultValue), tooltip);
	}

    public void setDisplayValue(String v)
    	throws AttributeValidationException
    {
        try
        {
            // Null, empty or whitespace-only input clears the value rather than failing to parse.
            if (v == null || v.trim().length() == 0)
            {
                setValue(null);
            }
            else if (v.equalsIgnoreCase(NOW_STRING))
            {
                setValue(DateRangeParser.NOW);
            }
            else
            {
                // Only the epoch milliseconds of the parsed Date are kept.
                setValue(new Long(UIDateParser.getInstance().parseTimestamp(v).getTime()));
            }
        }
        catch (DateFormatException e)
        {
            // build a sample date to show the expected format in the error
            DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            // The error message includes a sample date of 31 March 1999 11:30, formatted in SHORT
            // date and time style, to show the expected format in the user's locale.
            Calendar sample = Calendar.getInstance();
            sample.set(1999, Calendar.MARCH, 31, 11, 30);

            throw new AttributeValidationException(Messages.getString("TimeAttribute.ParseError", v, dateFormatter.format(sample.getTime()), NOW_STRING)); //$NON-NLS-1$
        }
    }
    
    public Date getDateValue()
    {
        if (!isSet()) 
            return null;
        if (DateRangeParser.NOW.equals(getEffectiveValue())) 
        {
            // A fresh Date is built on every call, so two calls on a NOW value can return
            // different times.
            return new Date();
        }
        // Any other value is cast to Long here.
        return new Date(((Long)getEffectiveValue()).longValue());
    }
    
    public String getDisplayValue()
    {
        if (getEffectiveValue() == null) 
        {
            return "";
        }
        if (DateRangeParser.NOW.equals(getEffectiveValue())) 
        {
            return NOW_STRING;
        }
        return UIDateParser.getInstance().formatFriendlyTimestamp(new Date(((Long)getEffectiveValue()).longValue())); 
    }
    
    public void setDateValue(Date d)
    {
        // A null Date clears the value; otherwise only its millisecond time is stored.
        setValue(d==null ? null : new Long(d.getTime()));
    }
    

    protected Object verifyValueType(Object value)
    {
        // Only null or a Long passes; any other type is rejected with an IllegalArgumentException.
        if ((value == null) || (value instanceof Long)) 
            return value;
        throw new IllegalArgumentException(Messages.getString("TimeAttribute.InvalidDateValue") + value);
    }

    
    protected Object clone()
	    throws CloneNotSupportedException
    {
        return super.clone();
    }

    public LocalizedStringMap getSerializedValueMap() {
    	String result = "";
        if (getEffectiveValue() != null)
        {
        	// A Long serializes as plain digits, so 1000 becomes "1000".
        	result = String.valueOf(getEffectiveValue());
        }
        
        return new LocalizedStringMap(result);
    }

    
    public void setSerializedValue(LocalizedStringMap value) 
    {
    	setSerializedValue(value.getString());
	}

	public void setSerializedValue(String v) 
	{
        try
        {
            if (v == null || v.trim().length() == 0)
            {
                setValue(null);
            }
            // check for long date
            else if (v.matches("-?[0-9]+"))
            {
                    // Input made of an optional minus sign and digits, such as "-5000", is stored
                    // directly as that Long; any other text goes through display parsing.
                    setValue(Long.valueOf(v));
            }
            else
            {
                // otherwise just call standard setter 
                setDisplayValue(v);
            }
        }
        catch (AttributeValidationException e)
        {
            // The checked validation error is rethrown unchecked, with the attribute name and the
            // input in the message, because this method declares no checked exception.
            throw new IllegalArgumentException(Messages.getString("TimeAttribute.ErrorInValidation") + getName() + Messages.getString("TimeAttribute.To") + v + Messages.getString("TimeAttribute.Period")); //$NON-NLS-1$
        }
	}
}
