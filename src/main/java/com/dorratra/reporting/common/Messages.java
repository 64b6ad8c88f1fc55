/*
 * Static access to the reporting message strings through AMessages. The static block registers
 * this package's bundle when the class is loaded, so lookups made through this class see it.
 * Overloads with one to three arguments wrap them in an Object array, with or without an explicit
 * Locale.
 */
package com.dorratra.reporting.common;

import com.dorratra.util.text.AMessages;

import java.util.Locale;

/**
 * Message handler for Reporting Engine messages.
 * 
 */
public class Messages  extends AMessages
{
 	private static final String BUNDLE_NAME = "com.dorratra.reporting.common.ReportingMessageStrings"; //$NON-NLS-1$

 	static {
 		// Uses this class's own loader, so the bundle must be visible to it.
 		localizer.addResourceBundle(BUNDLE_NAME, Messages.class.getClassLoader());
 	}
 	
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private Messages()
	{
	}

	public static String getString(String key)
	{
		return AMessages.getString(key);
	}
 	
	public static String getString(Locale l, String key) {
		return AMessages.getString(l, key);
	}
	
	public static String getString(String key, Object a1) {
		return AMessages.getString(key, new Object[] {a1});
	}

	public static String getString(String key, Object a1, Object a2) {
		return AMessages.getString(key, new Object[] {a1, a2});
	}
	
	public static String getString(String key, Object a1, Object a2, Object a3) {
		return AMessages.getString(key, new Object[] {a1, a2, a3});
	}
	
	public static String getString(Locale l, String key, Object a1) {
		return AMessages.getString(l, key, new Object[] {a1});
	}

	public static String getString(Locale l, String key, Object a1, Object a2) {
		return AMessages.getString(l, key, new Object[] {a1, a2});
	}
		
	public static String getString(Locale l, String key, Object a1, Object a2, Object a3) {
		return AMessages.getString(l, key, new Object[] {a1, a2, a3});
	}

}
