// Stand-in for the hosting server's XML binding of templates (a plain bean): written from its callers here.
package com.dorratra.introscope.xml.binding;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A text in several locales ("" is the default), whether translators may change it, and a note
 * for them.
 */
public class LocalizedTextType
{
	private final Map<String, String> fStrings = new LinkedHashMap<String, String>();
	private boolean fTranslatable;
	private String fLocalizationInfo;

	public Map<String, String> getStrings()
	{
		return fStrings;
	}

	public boolean isTranslatable()
	{
		return fTranslatable;
	}

	public void setTranslatable(boolean translatable)
	{
		fTranslatable = translatable;
	}

	public String getLocalizationInfo()
	{
		return fLocalizationInfo;
	}

	public void setLocalizationInfo(String localizationInfo)
	{
		fLocalizationInfo = localizationInfo;
	}
}
