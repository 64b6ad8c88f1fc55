package com.dorratra.reporting.common.attrs;

import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

/**
 * Keeps a parallel array of display strings; entry i is shown for choice value i.
 */
public class ValueMapAttribute extends SelectionAttribute {
// this is a SelectionAttribute extension for when you the
// selections are not the most appropriate values for the attribute.
// For example, if you want to be able to map "boolean" to "true" or "false",
// you can use a ValueMapAttribute.
	private final String[] fDisplayStrings;
	
	public ValueMapAttribute(String name, String label, String[] selections, Object[] values, AttributeRec attr) {
		// Passing -1 means no initial selection index.
		super(name, label, -1, values, attr);
		fDisplayStrings = selections;
		// The two arrays must be the same length, because one index reads both.
		if (selections.length != values.length)
			throw new IllegalArgumentException(Messages.getString("ValueMapAttribute.Sizemismatch"));	//$NON-NLS-1$
	}
	
	public ValueMapAttribute(String name, String label, String[] selections, Object[] values, AttributeRec attr, String tooltip) {
		super(name, label, tooltip, -1, values, attr);
		fDisplayStrings = selections;
		if (selections.length != values.length)
			throw new IllegalArgumentException(Messages.getString("ValueMapAttribute.Sizemismatch"));	//$NON-NLS-1$
	}

	public ValueMapAttribute(String name, String label, Object selection, String[] selections, Object[] values, AttributeRec attr) {
		this(name, label, selections, values, attr);
		// The default is a value from the values array, not a display string.
		setDefaultValue(selection);
	}
	
	public ValueMapAttribute(String name, String label, Object selection, String[] selections, Object[] values, AttributeRec attr, String tooltip) {
		this(name, label, selections, values, attr, tooltip);
		setDefaultValue(selection);
	}
	
	public String getDisplayValue() {
		// in this version, we use the value to find the index and then use the 
		// display value
		int index = getSelectedIndex();
		// A negative index means the current value is not among the choices.
		if (index >= 0)
			return fDisplayStrings[index];
		// When lenient, the base class shows the value itself; otherwise an empty string is shown.
		if (isLenient())
			return super.getDisplayValue();
		// not in the list and not lenient: show nothing
		return "";
	}

  public String[] getDisplayChoices() {
  	// The caller gets the array itself, so changing it changes what this attribute shows.
  	return fDisplayStrings;
  }

  public void setDisplayValue(String v) throws AttributeValidationException {
  	int count = fDisplayStrings.length;
  	// we search for our match in the display values. If we find it, we set the
  	// base attribute's value prop.
  	for (int i=0; i < count; ++i)
  		if (fDisplayStrings[i].equalsIgnoreCase(v)) {
  			setValue(getChoices()[i]);
  			return ;
  		}
  	// With no display match, the text goes to the base class, which decides whether to accept it.
  	super.setDisplayValue(v);
  }
}
