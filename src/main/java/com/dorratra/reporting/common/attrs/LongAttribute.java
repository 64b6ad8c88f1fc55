package com.dorratra.reporting.common.attrs;

import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

/**
 * <code>LongAttribute</code> defines an attribute that contains non-negative
 * long integer values. You may set the value via the <code>set</code> method
 * or via serialization. Setting the displayed value by string
 * parses it using the display number format.
 */
public class LongAttribute extends NumberAttribute
{
    public LongAttribute(String id, String label)
    {
        super(id, label);
    }

    public LongAttribute(String id, String label, String tooltip)
    {
        super(id, label, tooltip);
    }
    
    /**
     * The default is boxed as an Integer; it is converted to a Long only where coerce is applied.
     */
    public LongAttribute(String id, String label, int defaultVal)
    {
        super(id, label, new Integer(defaultVal));
    }
    
    public LongAttribute(String id, String label, int defaultVal, String tooltip)
    {
        super(id, label, new Integer(defaultVal), tooltip);
    }

    /**
     * No-arg constructor used internally
     */
    public LongAttribute()
    {
    }

    /**
     * Returns the value as a long.
     *
     * @return                the value, or 0 if unset.
     */
    public long getLongValue()
    {
        // getNumberValue already coerces to Long, so longValue does not truncate here.
        Number number = getNumberValue();
        if (number == null)
            return 0;
        return number.longValue();
    }
    
    protected Number validateRange(Number n)
    	throws AttributeValidationException
    {
    	// Only negative values are rejected; zero and null pass through unchanged.
    	if (n != null && n.longValue()<0)
    	{
    		throw new AttributeValidationException(Messages.getString("LongAttribute.NegativeValueMessage"));
    	}
    	return n;
    }
    
    /**
     * Normalizes every number to Long, e.g. a parsed Double 3.7 becomes 3, so the stored value
     * always has one type.
     */
    protected Number coerce(Number n)
    {
        if (n == null)
            return n;
        else
            return new Long(n.longValue());
    }
}
