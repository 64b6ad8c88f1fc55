// Stand-in for the maker's utility library (LocalizedStringMap): written from its callers here.
package com.dorratra.introscope.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Strings by locale key ("ja_JP", "en", ...) with a default string, kept under the key "".
 */
public class LocalizedStringMap implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;
	private static final String kDefaultKey = "";

	private HashMap<String, String> fStrings = new HashMap<String, String>();

	public LocalizedStringMap()
	{
	}

	public LocalizedStringMap(String defaultString)
	{
		addString(defaultString);
	}

	public String getString()
	{
		return fStrings.get(kDefaultKey);
	}

	/**
	 * The string of the exact locale, else of its language, else the default.
	 */
	public String getString(Locale locale)
	{
		if (locale != null)
		{
			if (fStrings.get(locale.toString()) != null)
				return fStrings.get(locale.toString());
			if (fStrings.get(locale.getLanguage()) != null)
				return fStrings.get(locale.getLanguage());
		}
		return getString();
	}

	public String getString(String key)
	{
		return fStrings.get(key);
	}

	public void addString(String defaultString)
	{
		addString(kDefaultKey, defaultString);
	}

	public void addString(String key, String string)
	{
		fStrings.put(key, string);
	}

	/**
	 * Sets the default and every locale's string to the same text.
	 */
	public void setAllStrings(String string)
	{
		for (String key : getLocaleKeys())
			fStrings.put(key, string);
		addString(string);
	}

	/**
	 * The keys of the strings held, the default's "" among them.
	 */
	public List<String> getLocaleKeys()
	{
		return new ArrayList<String>(fStrings.keySet());
	}

	public Map<String, String> getLocalizedStrings()
	{
		return new HashMap<String, String>(fStrings);
	}

	public void copyAll(Map<String, String> strings)
	{
		fStrings.putAll(strings);
	}

	@Override
	public LocalizedStringMap clone()
	{
		LocalizedStringMap copy = new LocalizedStringMap();
		copy.copyAll(fStrings);
		return copy;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof LocalizedStringMap && fStrings.equals(((LocalizedStringMap) o).fStrings);
	}

	@Override
	public int hashCode()
	{
		return fStrings.hashCode();
	}

	@Override
	public String toString()
	{
		return String.valueOf(getString());
	}
}
