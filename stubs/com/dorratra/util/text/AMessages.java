// Stand-in for the maker's utility library (AMessages): written from its callers here.
package com.dorratra.util.text;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the message classes: looks keys up in the resource bundles that subclasses register
 * with {@link #localizer}. An unknown key comes back as itself.
 */
public class AMessages
{
	protected static final Localizer localizer = new Localizer();

	public static String getString(String key)
	{
		return getString(Locale.getDefault(), key);
	}

	public static String getString(Locale locale, String key)
	{
		return localizer.lookup(locale == null ? Locale.getDefault() : locale, key);
	}

	public static String getString(String key, Object[] args)
	{
		return getString(Locale.getDefault(), key, args);
	}

	public static String getString(Locale locale, String key, Object[] args)
	{
		MessageFormat format = new MessageFormat(getString(locale, key), locale == null ? Locale.getDefault() : locale);
		return format.format(args);
	}

	/**
	 * The bundles registered so far, searched in the order they were added.
	 */
	public static class Localizer
	{
		private final List<String> fBundleNames = new ArrayList<String>();
		private final List<ClassLoader> fLoaders = new ArrayList<ClassLoader>();

		public synchronized void addResourceBundle(String bundleName, ClassLoader loader)
		{
			fBundleNames.add(bundleName);
			fLoaders.add(loader);
		}

		synchronized String lookup(Locale locale, String key)
		{
			for (int i = 0; i < fBundleNames.size(); i++)
			{
				try
				{
					ResourceBundle bundle = ResourceBundle.getBundle(fBundleNames.get(i), locale, fLoaders.get(i));
					if (bundle.containsKey(key))
						return bundle.getString(key);
				}
				catch (MissingResourceException e)
				{
					// this bundle is not installed: try the next one
				}
			}
			return key;
		}
	}
}
