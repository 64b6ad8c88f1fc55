/*
 * Number attribute that keeps its values as Integer, reads them as a primitive int and refuses
 * negative numbers in validateRange.
 */
package com.dorratra.reporting.common.attrs;

import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

public class IntegerAttribute extends NumberAttribute {
	public IntegerAttribute(String id, String label) {
		super(id, label);
	}

	public IntegerAttribute(String id, String label, String tooltip) {
		super(id, label, tooltip);
	}

	public IntegerAttribute(String id, String label, int defaultVal) {
		super(id, label, new Integer(defaultVal));
	}

	public IntegerAttribute(String id, String label, int defaultVal, String tooltip) {
		super(id, label, new Integer(defaultVal), tooltip);
	}

	public IntegerAttribute() {
		super();
	}
	
	public int getIntValue(){
		Number i = getNumberValue();
		if (i == null) return 0;
		return i.intValue();
	}

	protected Number coerce(Number n) {
		// Any Number is truncated by intValue, e.g. Double 2.7 gives 2 and -2.7 gives -2.
		if (n == null)
			return n;
		else
			return new Integer(n.intValue());
	}

	protected Number validateRange(Number n)
			throws AttributeValidationException {
		if (n == null)
			return n;

		// The check runs on intValue, so -0.5 truncates to 0 and passes, while -1 throws
		// AttributeValidationException.
		if (n.intValue() < 0)
			throw new AttributeValidationException(Messages.getString("IntegerAttribute.NegativeValueMessage")); //$NON-NLS-1$
		else
			return n;
	}
}
