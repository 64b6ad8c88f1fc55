/*
 * Checks lookups in the reporting message bundle: plain keys, keys asked for in a given locale,
 * and keys whose arguments are put into the text.
 */
package com.dorratra.reporting.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Reporting messages come from the bundle, with their arguments put in. */
class MessagesTest
{
	@Test
	void messagesComeFromTheBundleWithArguments()
	{
		assertEquals("Metric Table", Messages.getString("TableElement.AttrTableLabel"));
		// Although asked for in French, this key still gives the English text, as the German
		// lookup below does too.
		assertEquals("Pie Chart", Messages.getString(Locale.FRENCH, "PiechartElement.PieChartUILabel"));
		// The argument's doubled quote comes through as given, so the argument itself is not read
		// as pattern syntax.
		assertEquals("Invalid x axis date format: yy''", Messages.getString("GraphElement.DateFormatError", "yy''"));
		assertEquals("Not a number: 1,5", Messages.getString(Locale.GERMANY, "NumberAttribute.InvalidFormatMessage", "1,5"));
		assertEquals("Cannot read \"x\" as a time. Type a date and time such as y, or \"now\".",
			Messages.getString("TimeAttribute.ParseError", "x", "y", "now"));
	}
}
