// Stand-in for the hosting server's XML export: written from its callers here.
package com.dorratra.introscope.spec.server.xml;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.introscope.xml.binding.LocalizedTextType;

/**
 * Fills the texts of XML bindings.
 */
public final class ESEBindingAssistant
{
	private ESEBindingAssistant()
	{
	}

	/**
	 * Copies every locale's string of the map, if there is one, into the text.
	 */
	public static void setLocalizedText(LocalizedTextType text, LocalizedStringMap strings, boolean translatable)
	{
		if (strings != null)
			text.getStrings().putAll(strings.getLocalizedStrings());
		text.setTranslatable(translatable);
	}

	public static void setLocalizationInfo(LocalizedTextType text, String info)
	{
		text.setLocalizationInfo(info);
	}
}
