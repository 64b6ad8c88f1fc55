// Stand-in for the maker's utility library (ByteSizeFormat): written from its callers here.
package com.dorratra.util.format;

import java.util.Locale;

/**
 * Byte counts in units of 1024: 1536 as "1.5 KB".
 */
public class ByteSizeFormat extends AScaledValueFormat
{
	private static final long serialVersionUID = 1L;

	public ByteSizeFormat(Locale locale)
	{
		super(locale, 1024, new String[] { " B", " KB", " MB", " GB", " TB" });
	}
}
