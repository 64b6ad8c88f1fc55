// Stand-in for the maker's utility library (BigValueFormat): written from its callers here.
package com.dorratra.util.format;

import java.util.Locale;

/**
 * Large numbers in thousands, millions, billions and trillions: 1500 as "1.5K".
 */
public class BigValueFormat extends AScaledValueFormat
{
	private static final long serialVersionUID = 1L;

	public BigValueFormat(Locale locale)
	{
		super(locale, 1000, new String[] { "", "K", "M", "B", "T" });
	}
}
