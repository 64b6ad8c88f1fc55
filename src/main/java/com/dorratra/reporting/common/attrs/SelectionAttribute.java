package com.dorratra.reporting.common.attrs;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

/**
 * <code>SelectionAttribute</code> defines an attribute for choosing
 * one value from a list of choices (ala popup button in Swing). On serialization
 * the choice index is stored (not the value mapped to), unless the attribute is
 * lenient. The underlying choices must not be dependent on attribute values
 * (see <code>ValueMapAttribute</code> for more information). Choices may be null.
 * <p>
 * Subclasses may allow for lenient interpretation of selected values.
 *
 * @see ValueMapAttribute
 */
public class SelectionAttribute extends AttributeRec
{
    /**
     * Choices are matched by equals, and null is matched as a choice of its own, so a null entry
     * in the choice list is a valid selection.
     */
    private static final long serialVersionUID = 1L; // version # for serialization compatibility

    /**
     * Constructor used by subclasses only.
     * @param selections a list of selections the "value" is the selection item
     * and the getDisplayValue() maps them.
     */
    SelectionAttribute(String name, String label, String[] selections)
    {
        super(name, label);
        fValueDelegate = new LabelAttribute();
        fChoices = selections;
    }

    SelectionAttribute(String name, String label, String[] selections, String tooltip)
    {
        super(name, label, null, tooltip);
        fValueDelegate = new LabelAttribute();
        fChoices = selections;
    }

    public SelectionAttribute(String name, String label, String selection, String tooltip, String[] selections)
    {
        this(name, label, selections, tooltip);
        setDefaultValue(selection);
    }

    public SelectionAttribute(String name, String label, String selection, String[] selections)
    {
        this(name, label, selections, null);
        setDefaultValue(selection);
    }

    public SelectionAttribute(String name, String label, int selection, String[] selections)
    {
        this(name, label, selections, null);
        if (selection!=-1) setDefaultValue(selections[selection]);
    }

    public SelectionAttribute(String name, String label, String tooltip, int selection, String[] selections)
    {
        this(name, label, selections, tooltip);
        if (selection!=-1) setDefaultValue(selections[selection]);
    }

    /**
     * Creates a SelectionAttribute.
     *
     * @param name    name of the attribute.
     * @param selections a list of selections the "value" is the selection item
     * and the getDisplayValue() maps them.
     */
    protected SelectionAttribute(String name, String label, int selection, Object[] selections, AttributeRec delegate)
    {
        super(name, label);
        fChoices = selections;
        fValueDelegate = delegate;
        if (selection != -1)
            setDefaultValue(selections[selection]);
    }

    /**
     * Creates a SelectionAttribute.
     *
     * @param name    name of the attribute.
     * @param selections a list of selections the "value" is the selection item
     * and the getDisplayValue() maps them.
     */
    protected SelectionAttribute(String name, String label, String tooltip, int selection, Object[] selections, AttributeRec delegate)
    {
        super(name, label, null, tooltip);
        fChoices = selections;
        fValueDelegate = delegate;
        if (selection != -1)
            setDefaultValue(selections[selection]);
    }

    
    public boolean isLenient()
    {
    	return fLenient;
    }
    
    
    /**
     * Returns the choice labels that appear to the user.
     */
    public String[] getDisplayChoices()
    {
        String[] displayStrings = new String[fChoices.length];
        for (int i=0;i<fChoices.length;i++)
        {
            fValueDelegate.setValue(fChoices[i]);
            displayStrings[i] = fValueDelegate.getDisplayValue();
        }
        return displayStrings;
    }

    /**
     * Returns the underlying choice values. <code>Object[]</code> is used to allow subclasses
     * to cast them to their own Data Types.
     */
    protected final Object[] getChoices()
    {
        return fChoices;
    }


    /**
     * Returns the value currently selected by the user. The string is
     * is generated from the physical choice value(i.e. object) using a
     * mapping specified during constuction.
     */
    public String getDisplayValue()
    {
        fValueDelegate.setValue(getChoice());
        return fValueDelegate.getDisplayValue();
    }

    /**
     * Returns the underlying value currently selected by the user.
     */
    protected final Object getChoice()
    {
        return getEffectiveValue();
    }

    /**
     * Sets the value by display string selection.
     */
    public void setDisplayValue(String v) throws AttributeValidationException
    {
        // The first choice whose display string matches exactly wins; matching depends on the
        // delegate's current display locale.
        for (int i=0;i<fChoices.length;i++)
        {
            fValueDelegate.setValue(fChoices[i]);
            if (eq(fValueDelegate.getDisplayValue(), v))
            {
                setValue(fChoices[i]);
                return;
            }
        }
        if (fLenient)
        {
        	// take a stab at it (doesn't appear to be one of the choices)
        	fValueDelegate.setDisplayValue(v);
        	Object newValue = fValueDelegate.getValue();
        	// For a map-valued current value, the text is added to that same map in place, and the
        	// delegate result is discarded.
        	if (getValue() instanceof LocalizedStringMap)
        	{
        		LocalizedStringMap values = ((LocalizedStringMap)getValue());
        		values.addString(v);
        		setValue(values);
        	}
        	else
        	{
        		setValue(newValue);
        	}
        }
        else
        {
            // A non-lenient attribute accepts only strings that match one of the displayed
            // choices.
            throw new AttributeValidationException(Messages.getString("SelectionAttribute.InvalidChoice") + v); //$NON-NLS-1$
        }
    }

    /**
     * Returns the currently selected index.
     */
    public int getSelectedIndex()
    {
        Object choice = getChoice();
        for (int i=0;i<fChoices.length;i++)
        {
            if (fChoices[i] == null)
            {
                if (choice == null)
                    return i;
            }
            else if (fChoices[i].equals(choice))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the currently selected index.
     */
    public void setSelectedIndex(int i)
    {
        // -1 clears the value; any other index must be within bounds, or an
        // ArrayIndexOutOfBoundsException is thrown.
        if (i == -1)
            setValue(null);
        else
            setValue(getChoices()[i]);
    }
    
    public void setLenient(boolean lenient)
    {
    	fLenient = lenient;
    }

    /**
     * The default non-lenient form stores the index, so reordering or inserting choices changes
     * how saved values are read back. An unmatched value is saved as "-1".
     */
    public final LocalizedStringMap getSerializedValueMap()
    {
    	if (isLenient())
    	{
    		// use the delegate for serialization
    		fValueDelegate.setValue(getValue());
    		return fValueDelegate.getSerializedValueMap();
    	}
    	else
    	{
    		// use the index for serialization
    		return new LocalizedStringMap(String.valueOf(getSelectedIndex()));
    	}
    }

	public final void setSerializedValue(LocalizedStringMap value) 
	{

		this.setSerializedValue(value.getString());
	}
    
    public final void setSerializedValue(String v) 
    {
        if (isLenient())
        {
        	// use the delegate for serialization
        	fValueDelegate.setSerializedValue(v);
            setValue(fValueDelegate.getValue());
        }
        else
        {
        	// use the index for serialization
            boolean isAnIndex = false;
            try {
                // "-1" selects nothing, and an index at or past the end is ignored but still
                // counts as an index. A negative index below -1 throws inside the try block and is
                // then passed to the delegate.
                int i = Integer.parseInt(v);
                if (i<fChoices.length)
                    setSelectedIndex(i);
                isAnIndex = true;   
            }catch (Exception e) {} // just in case they decode as a string
            
            if (!isAnIndex)
            {
        		// A string that is not an integer is read through the delegate as a literal value.
        		fValueDelegate.setSerializedValue(v);
                setValue(fValueDelegate.getValue());
            }
        }
    }

    public AttributeRec copy()
    {
        // The delegate is copied so the copy and the original do not share the mutable formatter
        // state.
        SelectionAttribute c = (SelectionAttribute)super.copy();
        if (c.fValueDelegate != null)
            c.fValueDelegate = fValueDelegate.copy();
        return c;
    }
    
    protected final Object verifyValueType(Object value)
    {
        return fValueDelegate.verifyValueType(value);
    }
    
    private final Object[] fChoices;
    protected AttributeRec fValueDelegate;
    private boolean fLenient = false;
}
