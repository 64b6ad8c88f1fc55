/*
 * Base for named templates, holding a LocalizedStringMap of names that is serialized as a single
 * object. Equality needs the exact same class and equal default-locale name strings. clone() is
 * shallow, so copies share one name map until setNames replaces it.
 */
package com.dorratra.reporting.common;

import com.dorratra.introscope.util.LocalizedStringMap;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

public abstract class ATemplate implements Externalizable, Cloneable
{
	/**
	 * Used as is only by the no-argument constructor; the other constructors replace it.
	 */
	LocalizedStringMap	fNames	= new LocalizedStringMap("new");

	protected ATemplate()
	{
	}

	public ATemplate(LocalizedStringMap names)
	{
		fNames = names;
	}

	public ATemplate(String names)
	{
		fNames = new LocalizedStringMap(names);
	}

	public final String getName()
	{
		return getName(Locale.getDefault());
	}

	public final String getName(Locale locale)
	{
		return fNames.getString(locale);
	}

	public final LocalizedStringMap getNames()
	{
		return fNames;
	}

	public final void setNames(LocalizedStringMap names)
	{
		fNames = names;
	}

	public final void setNames(String names)
	{
		fNames = new LocalizedStringMap(names);
	}

	public void readExternal(ObjectInput ois) throws ClassNotFoundException,
			IOException
	{
		// Reads exactly the one object that writeExternal writes; subclasses that add fields must
		// keep their reads in the same order as their writes.
		fNames = (LocalizedStringMap) ois.readObject();
	}

	public void writeExternal(ObjectOutput oos) throws IOException
	{
		oos.writeObject(fNames);
	}

	/**
	 * Only the default string of each name map is compared, so templates that differ only in other
	 * locales' names are equal.
	 */
	@Override
    public boolean equals(Object obj)
	{
		if (obj == null) { return false; }
		if ( !obj.getClass().equals(getClass())) { return false; }

		ATemplate o = (ATemplate) obj;

		return eq(fNames.getString(), o.fNames.getString());
	}

	/**
	 * True when both are the same reference, including both null, or when a.equals(b); for example
	 * null against "x" is false.
	 */
	protected boolean eq(Object a, Object b)
	{
		if (a != b && !(a != null && b != null && a.equals(b)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Builds the simple class name followed by the parameter string in brackets, such as
	 * "MyTemplate[...]".
	 */
	@Override
    public final String toString()
	{
		int pos = getClass().getName().lastIndexOf('.');
		StringBuffer buf = new StringBuffer();
		buf.append(getClass().getName().substring(pos + 1));
		buf.append("[");
		buf.append(getParamString().toString());
		buf.append("]");
		return buf.toString();
	}

	protected LocalizedStringMap getParamString()
	{
		return getNames();
	}

	@Override
    public Object clone()
	{
		try
		{
			// Object.clone copies fields shallowly, so the clone shares fNames with the original.
			return super.clone();
		} catch (CloneNotSupportedException e)
		{
			// The class implements Cloneable, so this is reached only if a subclass throws the
			// exception itself.
			throw new RuntimeException(e);
		}
	}

}
