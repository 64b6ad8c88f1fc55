/*
 * Exercises each typed attribute record: integer, long, double, boolean, label, time, time zone,
 * locale, selection, value map and metric pattern, plus the table's period. Values are set as
 * display or serialized text, then read back as native, display, editable or serialized values.
 * The tests check which inputs are refused with AttributeValidationException, and they use reread
 * to show that the serialized form alone restores each value.
 */
package com.dorratra.reporting.common.attrs;

import static org.junit.jupiter.api.Assertions.*;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.elements.TableElement;
import com.dorratra.util.datetime.DateRangeParser;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** Typed attribute values parse, validate, show and serialize back to the same value. */
class AttributesTest
{
	/** Serializes the attribute into an unset copy of itself and returns that copy's value. */
	private static Object reread(AttributeRec a)
	{
		// The reset matters: without it the copy would already hold the value, and the check would
		// pass even if setSerializedValue did nothing.
		AttributeRec fresh = a.copy();
		fresh.reset();
		fresh.setSerializedValue(a.getSerializedValueMap());
		return fresh.getEffectiveValue();
	}

	@Test
	void numbersParseValidateShowAndSerialize() throws Exception
	{
		IntegerAttribute i = new IntegerAttribute("rows", "Rows");
		// Display text may use a grouping comma: 1,234 parses to 1234, is shown with the comma
		// again, and is edited without it.
		i.setDisplayValue("1,234");
		assertEquals(Integer.valueOf(1234), i.getValue());
		assertEquals("1,234", i.getDisplayValue());
		assertEquals("1234", i.getEditableValue());
		assertEquals(Integer.valueOf(1234), reread(i));
		// Trailing letters make the whole text invalid instead of being ignored. Negative numbers
		// are refused as well, and empty text unsets the value.
		AttributeValidationException e = assertThrows(AttributeValidationException.class, () -> i.setDisplayValue("12abc"));
		assertEquals("Not a number: 12abc", e.getMessage());
		assertThrows(AttributeValidationException.class, () -> i.setDisplayValue("-3"));
		i.setDisplayValue("");
		assertFalse(i.isSet());

		LongAttribute l = new LongAttribute("size", "Size");
		// The long attribute takes 7.9 and keeps 7, dropping the fraction, and it refuses -1.
		l.setDisplayValue("7.9");
		assertEquals(Long.valueOf(7), l.getValue());
		assertThrows(AttributeValidationException.class, () -> l.setDisplayValue("-1"));

		DoubleAttribute d = new DoubleAttribute("bound", "Bound");
		d.setDisplayValue("2.5");
		assertEquals(Double.valueOf(2.5), reread(d));
	}

	@Test
	void booleansAndLabels() throws Exception
	{
		BooleanAttribute b = new BooleanAttribute("legend", "Legend", true);
		// The words off, yes, 1 and 0 are all accepted, giving false, true, true and false.
		b.setDisplayValue("off");
		assertFalse(b.getBooleanValue());
		assertEquals(Boolean.FALSE, reread(b));
		b.setDisplayValue("yes");
		assertTrue(b.getBooleanValue());
		b.setDisplayValue("1");
		assertTrue(b.getBooleanValue());
		b.setDisplayValue("0");
		assertFalse(b.getBooleanValue());

		LabelAttribute label = new LabelAttribute("footer", "Footer", "", true);
		label.setDisplayValue("Confidential");
		assertEquals("Confidential", label.getDisplayValue());
		assertEquals("Confidential", reread(label));
		// Text made only of spaces reads back as an empty label.
		label.setDisplayValue("  ");
		assertEquals("", label.getDisplayValue());
		// A value holding only a German string still displays Internal, the default.
		label.setDefaultValue("Internal");
		LocalizedStringMap german = new LocalizedStringMap();
		german.addString("de", "Vertraulich");
		label.setValue(german);
		assertEquals("Internal", label.getDisplayValue());
	}

	@Test
	void timesReadNowAndDatesAndRefuseOtherText() throws Exception
	{
		TimeAttribute t = new TimeAttribute("endTime", "End");
		// now is accepted in any case, stored as DateRangeParser.NOW and shown in lower case.
		t.setDisplayValue("NOW");
		assertEquals(DateRangeParser.NOW, t.getValue());
		assertEquals("now", t.getDisplayValue());
		assertEquals(DateRangeParser.NOW, reread(t));

		// A date's display text parses back to the same millisecond value, both directly and from
		// serialized form.
		t.setDateValue(new Date(1234567860000L));
		String shown = t.getDisplayValue();
		t.setDisplayValue(shown);
		assertEquals(Long.valueOf(1234567860000L), t.getValue());
		assertEquals(Long.valueOf(1234567860000L), reread(t));
		// A word such as yesterday is refused, and the error message names now as an accepted
		// input.
		AttributeValidationException e = assertThrows(AttributeValidationException.class, () -> t.setDisplayValue("yesterday"));
		assertTrue(e.getMessage().contains("\"now\""), e.getMessage());
	}

	@Test
	void timeZonesAndLocales() throws Exception
	{
		TimeZoneAttribute tz = TimeZoneAttribute.createTimeZoneAttribute("timeZone", "Zone");
		// An unset time zone is effectively kClientTZ, and that same object comes back from
		// serialized form.
		assertSame(TimeZoneAttribute.kClientTZ, tz.getEffectiveValue());
		assertSame(TimeZoneAttribute.kClientTZ, reread(tz));
		tz.setDisplayValue("Server time zone");
		assertSame(TimeZoneAttribute.kServerTZ, tz.getValue());
		// Serialized text is a zone ID and gives that zone, whose display name is the display
		// value.
		tz.setSerializedValue("Asia/Tokyo");
		assertEquals(TimeZone.getTimeZone("Asia/Tokyo"), tz.getValue());
		assertEquals(TimeZone.getTimeZone("Asia/Tokyo").getDisplayName(), tz.getDisplayValue());

		LocaleAttribute locale = LocaleAttribute.createLocaleAttribute("locale", "Language");
		// An unset locale shows Client locale, and choosing a language by its display name stores
		// that Locale.
		assertEquals("Client locale", locale.getDisplayValue());
		locale.setDisplayValue(Locale.JAPANESE.getDisplayName());
		assertEquals(Locale.JAPANESE, locale.getValue());
		assertEquals(Locale.JAPANESE, reread(locale));
	}

	@Test
	void selectionsStoreTheIndexAndStrictOnesRefuseOtherChoices() throws Exception
	{
		SelectionAttribute s = new SelectionAttribute("order", "Order", "b", new String[] { "a", "b" });
		// A selection serializes the index of its choice, not the text: the default b gives 1, and
		// 0 selects a.
		assertEquals("1", s.getSerializedValueMap().getString());
		s.setSerializedValue("0");
		assertEquals("a", s.getDisplayValue());
		// Text that is not one of the choices is refused with a message that repeats it.
		AttributeValidationException e = assertThrows(AttributeValidationException.class, () -> s.setDisplayValue("c"));
		assertEquals("Not one of the choices: c", e.getMessage());

		// A value map shows labels and stores the paired values. The text descending matches
		// Descending regardless of case, is stored as Down, and is shown as Descending again.
		ValueMapAttribute v = new ValueMapAttribute("sort", "Sort", "Up", new String[] { "Ascending", "Descending" },
			new String[] { "Up", "Down" }, new LabelAttribute());
		v.setDisplayValue("descending");
		assertEquals("Down", v.getEffectiveValue());
		assertEquals("Descending", v.getDisplayValue());
		assertEquals("Down", reread(v));

		MetricPatternAttribute p = new MetricPatternAttribute("itemRegex", "Item", null, 0);
		// A listed description is stored as its pattern, so Agent location - metric name becomes
		// $agent - $metric. Other text is kept and serialized exactly as typed.
		p.setDisplayValue("Agent location - metric name");
		assertEquals("$agent - $metric", p.getDisplayValue());
		p.setDisplayValue("$host:$metric");
		assertEquals("$host:$metric", p.getDisplayValue());
		assertEquals("$host:$metric", p.getSerializedValueMap().getString());
	}

	@Test
	void periodReadsUnitWordsAndShowsSeconds() throws Exception
	{
		TableElement table = new TableElement();
		// period reads a count with a unit word and holds seconds, so 5 minutes is 300, 90 seconds
		// is 90 and 2 hours is 7200. Its string form is 5 Minutes for the first but 90 seconds for
		// the second.
		table.setAttributeDisplayValue("period", "5 minutes");
		assertEquals(300, table.getInt("period"));
		assertEquals("5 Minutes", table.getString("period"));
		table.setAttributeDisplayValue("period", "90 seconds");
		assertEquals(90, table.getInt("period"));
		assertEquals("90 seconds", table.getString("period"));
		table.setAttributeDisplayValue("period", "2 hours");
		assertEquals(7200, table.getInt("period"));
		// The serialized form is the plain count of seconds.
		assertEquals("7200", table.getEffectiveAttribute("period").getSerializedValueMap().getString());
		// A negative count and a word with no number are both refused.
		assertThrows(AttributeValidationException.class, () -> table.setAttributeDisplayValue("period", "-2"));
		assertThrows(AttributeValidationException.class, () -> table.setAttributeDisplayValue("period", "soon"));
	}
}
