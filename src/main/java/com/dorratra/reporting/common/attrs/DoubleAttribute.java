/*
 * Number attribute that keeps its values as Double and reads them as a primitive double.
 */
package com.dorratra.reporting.common.attrs;

public class DoubleAttribute extends NumberAttribute {
	public DoubleAttribute(String id, String label) {
		super(id, label);
	}

	public DoubleAttribute(String id, String label, String tooltip) {
		super(id, label, null, tooltip);
	}

	public DoubleAttribute(String id, String label, double defaultVal) {
		super(id, label, new Double(defaultVal));
	}
	
	public DoubleAttribute(String id, String label, double defaultVal, String tooltip) {
		super(id, label, new Double(defaultVal), tooltip);
	}
	
	public double getDoubleValue(){
		Number i = getNumberValue();
		// A null number reads as 0.0.
		if (i == null) return 0.0;
		return i.doubleValue();
	}

	protected Number coerce(Number n) {
		// Any Number becomes a Double, e.g. Integer 3 gives 3.0; null passes through.
		if (n == null)
			return n;
		else
			return new Double(n.doubleValue());
	}
}
