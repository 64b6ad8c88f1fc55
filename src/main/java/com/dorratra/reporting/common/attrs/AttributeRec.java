/*
 * Base for a named report attribute that holds an optional value and a default. Subclasses decide
 * which types are accepted through verifyValueType and how text is parsed through setDisplayValue.
 * Values and defaults passed to setValue or setDefaultValue go through verifyValueType first.
 * getEffectiveValue returns the value when set and the default otherwise, turning a
 * LocalizedStringMap into its string. Display, editable and serialized text all derive from
 * getDisplayValue, and serialized text is read back through setDisplayValue. Equality depends on
 * class, id and value.
 */
package com.dorratra.reporting.common.attrs;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

import java.util.Locale;

public abstract class AttributeRec implements Cloneable {
	private final String fId;
	private String fLabel;
	private Object fValue;
	private Object fDefaultValue = null;
	private int fMinWidth = -1;
	private String fTooltip = null;

	protected AttributeRec() {
		this("nothing", "_", null);
	}

	protected AttributeRec(String id, String label, Object defaultValue,
			String tooltip) {
		// Constructors store the default as given, without verifyValueType; only setDefaultValue
		// checks it.
		fId = id;
		fLabel = label;
		fDefaultValue = defaultValue;
		fTooltip = tooltip;
	}

	protected AttributeRec(String id, String label) {
		this(id, label, null, null);
	}

	protected AttributeRec(String name, String label, Object defaultValue) {
		this(name, label, defaultValue, null);
	}

	public AttributeRec copy() {
		try {
			// Object.clone is shallow, so the default value stays shared with the original.
			AttributeRec c = (AttributeRec) clone();
			// A map value is changed in place by its setters, so each copy gets its own map.
			if (fValue instanceof LocalizedStringMap)
				c.fValue = ((LocalizedStringMap) fValue).clone();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Returns true if the value of this attribute can be translated.  This is
	 * false by default, but subclasses that implement translation may override.
	 */
	public boolean isTranslatable() {
		return false;
	}

	public void reset() {
		fValue = null;
	}

	public final String getId() {
		return fId;
	}

	public final String getDisplayName() {
		return fLabel;
	}

	public Object getValue() {
		return fValue;
	}

	public final Object getEffectiveValue()
	{
		if (isSet())
		{
			if (fValue instanceof LocalizedStringMap)
				return ((LocalizedStringMap)fValue).getString();
			else
				return fValue;
		}
		else
		{
			if (fDefaultValue != null && fDefaultValue instanceof LocalizedStringMap)
				return ((LocalizedStringMap)fDefaultValue).getString();
			else
				return fDefaultValue;
		}
	}

	public boolean isSet() {
		if (fValue != null)
			return true;
		else
			return false;
	}

	protected abstract Object verifyValueType(Object value)
			throws IllegalArgumentException;

	public final void setValue(Object value) {
		// A subclass may convert here, as the String cases of BooleanAttribute and LabelAttribute
		// do, so getValue need not return the argument itself.
		fValue = verifyValueType(value);
	}

	public final void setDefaultValue(Object v) {
		fDefaultValue = verifyValueType(v);
	}

	public String getDisplayValue(Locale locale) {
		return getDisplayValue();  //by default, just use the current value
	}
	
	public String getDisplayValue() {
		return getEffectiveValue() == null ? "" : String.valueOf(getEffectiveValue()); //$NON-NLS-1$
	}

	public String getEditableValue() {
		return getDisplayValue();
	}
	
	public int getMinFieldWidth() {
		return fMinWidth;
	}

	public void setMinFieldWidth(int v) {
		// Zero and negative widths are stored as -1: 0 becomes -1, while 12 stays 12.
		fMinWidth = (v <= 0) ? -1 : v;
	}
	
	public abstract void setDisplayValue(String value)
			throws AttributeValidationException;

	public String getName() {
		return fId;
	}

	public Object getDefaultValue() {
		return fDefaultValue;
	}

	public LocalizedStringMap getSerializedValueMap() {
		return new LocalizedStringMap(getDisplayValue());
	}
	
	public String getSerializedValue() {
		return getDisplayValue();
	}

	public void setSerializedValue(LocalizedStringMap value) 
	{
		setSerializedValue(value.getString());
	}
	
	public void setSerializedValue(String v) {
		try {
			// A validation failure becomes an unchecked IllegalArgumentException naming the
			// attribute and the rejected text.
			setDisplayValue(v);
		} catch (AttributeValidationException e) {
			throw new IllegalArgumentException(Messages.getString("AttributeRec.ValidationErrorString")  //$NON-NLS-1$
					+ getName() + Messages.getString("AttributeRec.To") + v + Messages.getString("AttributeRec.Period")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	public boolean equals(Object o) {
		if (o == null || !o.getClass().equals(this.getClass()))
			return false;

		AttributeRec other = (AttributeRec) o;
		// Default value, label and tooltip do not count, and hashCode uses only the id, so records
		// that are equal always hash alike.
		if (eq(fId, other.fId) && eq(fValue, other.fValue)) {
			return true;
		}

		return false;
	}

	public int hashCode() {
		return fId.hashCode() << 1;
	}

	protected boolean eq(Object a, Object b) {
		if (a == b || (a != null && b != null && a.equals(b)))
			return true;
		return false;
	}

	public final String toString() {
		StringBuffer buf = new StringBuffer();
		// Keeps the simple class name: a.b.BooleanAttribute gives BooleanAttribute. With no dot,
		// lastIndexOf gives -1 and the whole name stays.
		buf.append(getClass().getName().substring(
				getClass().getName().lastIndexOf(".") + 1)); //$NON-NLS-1$
		buf.append("["); //$NON-NLS-1$
		writeToStringContent(buf);
		buf.append("]"); //$NON-NLS-1$
		return buf.toString();
	}

	protected void writeToStringContent(StringBuffer buf) {		
		buf.append(getName()).append("="); //$NON-NLS-1$
		buf.append(getDisplayValue());
		buf.append(" (").append(getDefaultValue()).append(")"); //$NON-NLS-1$ //$NON-NLS-2$	
	}
	
	public final void setDisplayName(String name){
		fLabel = name;
	}
	
	public final void setTooltip(String tooltip){
		fTooltip = tooltip;
	}
	
	public final String getTooltip(){
		return fTooltip;
	}
	
	public String getLocalizationInfo(){
		if ((getName().equals("itemRegex")) //$NON-NLS-1$
			|| (getName().equals("groupRegex"))) //$NON-NLS-1$
		{
			return Messages.getString("AttributeRec.RegexAttrLocInfo"); //$NON-NLS-1$
		}
		return null;
	}

}
