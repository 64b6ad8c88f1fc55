/*
 * Before each test, builds a template with a table and a graph, setting the defaults' client time
 * zone to UTC so that dates formatted from fixed millisecond values do not depend on the machine.
 * The tests cover how an element reads unset attributes from the defaults, and how
 * useTemplateDefaultDateRange switches the time attributes between the element's own range and the
 * template's as a group. They also cover building and validating the range, formatting numbers and
 * dates in the client locale and report time zone, the custom x axis pattern, and graph markers
 * and reference periods counted from the report start.
 */
package com.dorratra.reporting.common.elements;

import static org.junit.jupiter.api.Assertions.*;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.ReportDefaultsElement;
import com.dorratra.reporting.common.ReportElementException;
import com.dorratra.reporting.common.SmartReportsTemplate;
import com.dorratra.util.datetime.DateFormatException;
import com.dorratra.util.datetime.DateRangeParser;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Element attributes with defaults, the date range, formatting and graph markers. */
class AElementTest
{
	/**
	 * One hour in milliseconds; the dates below are whole multiples of it from the epoch.
	 */
	private static final long kHour = 3600000L;

	private SmartReportsTemplate template;
	private ReportDefaultsElement defaults;
	private TableElement table;
	private GraphElement graph;

	@BeforeEach
	void makeTemplate()
	{
		template = new SmartReportsTemplate("T");
		defaults = template.getReportElement();
		// With the client time zone set to UTC, noon on day one formats as 12:00 PM on any
		// machine.
		defaults.setClientTimeZone(TimeZone.getTimeZone("UTC"));
		table = new TableElement();
		graph = new GraphElement();
		template.insertElement(table, "Table", -1);
		template.insertElement(graph, "Graph", -1);
	}

	@Test
	void unsetValuesAreInheritedFromDefaultsAndSetOnesKept() throws Exception
	{
		// The table's unset maxRows reads the defaults' 10. Setting 5 on the table leaves the
		// defaults at 10, and resetToDefaultValue makes the table read 10 again.
		defaults.setAttributeDisplayValue("maxRows", "10");
		assertEquals(10, table.getInt("maxRows"));
		assertTrue(table.setAttributeNativeValue("maxRows", Integer.valueOf(5)));
		assertEquals(5, table.getInt("maxRows"));
		assertEquals(10, defaults.getInt("maxRows"));
		table.resetToDefaultValue("maxRows");
		assertEquals(10, table.getInt("maxRows"));

		// tableType is given as the serialized index 2 and read back by getIndex.
		table.setAttributeSerializedValue("tableType", new LocalizedStringMap("2"));
		assertEquals(2, table.getIndex("tableType"));
		table.setAttributeDisplayValue("aggregateMetrics", "true");
		assertTrue(table.getBoolean("aggregateMetrics"));
		graph.setAttributeDisplayValue("yaxisUpperbound", "2.5");
		assertEquals(2.5, graph.getDouble("yaxisUpperbound"));
		// An unset label reads as an empty string, while an unknown attribute name throws
		// IllegalArgumentException.
		assertEquals("", graph.getString("yaxisLabel"));
		assertThrows(IllegalArgumentException.class, () -> table.getEffectiveAttribute("nothing"));
	}

	@Test
	void timeAttributesComeAsAGroupFromTheDefaults() throws Exception
	{
		// With useTemplateDefaultDateRange false, the table reads its own duration of 5 and its
		// own endTime, which is null. Once the flag is true, both come from the defaults together,
		// giving 2 and NOW.
		defaults.setAttributeNativeValue("duration", Integer.valueOf(2));
		table.setAttributeNativeValue("useTemplateDefaultDateRange", Boolean.FALSE);
		table.setAttributeNativeValue("duration", Integer.valueOf(5));
		assertEquals(5, table.getInt("duration"));
		assertNull(table.getEffectiveAttribute("endTime").getValue());

		table.setAttributeNativeValue("useTemplateDefaultDateRange", Boolean.TRUE);
		assertEquals(2, table.getInt("duration"));
		assertEquals(DateRangeParser.NOW, table.getEffectiveAttribute("endTime").getEffectiveValue());
		// After reset, the table's own unit record holds kHour.
		table.resetToDefaultValue("unit");
		assertEquals(kHour, table.getAttributeRecForThisElement("unit").getValue());
	}

	@Test
	void defaultRangeIsTheDayEndingNow() throws Exception
	{
		// The default range is the 24 hours ending now, and both checks allow 5 seconds for the
		// calls to run.
		long before = System.currentTimeMillis();
		Date end = table.getEndDate();
		assertTrue(Math.abs(end.getTime() - before) < 5000);
		assertEquals(24 * kHour, end.getTime() - table.getStartDate().getTime(), 5000);
		table.validateDateRange();
	}

	@Test
	void ownRangeIsBuiltFromStartAndDuration() throws Exception
	{
		table.setAttributeNativeValue("useTemplateDefaultDateRange", Boolean.FALSE);
		// With its own range, a start of 1000 h plus a duration of 3 in Hours gives an end of 1003
		// h.
		table.setStartDate(new Date(1000 * kHour));
		table.setAttributeNativeValue("duration", Integer.valueOf(3));
		table.setAttributeDisplayValue("unit", "Hours");
		assertEquals(new Date(1003 * kHour), table.getEndDate());
	}

	@Test
	void rangeThatCantBeBuiltThrowsAndGettersFallBack() throws Exception
	{
		table.setAttributeNativeValue("useTemplateDefaultDateRange", Boolean.FALSE);
		// An end before the start fails validation, yet getStartDate and getEndDate fall back to a
		// 24-hour range.
		table.setStartDate(new Date(10 * kHour));
		table.setEndDate(new Date(5 * kHour));
		assertThrows(DateFormatException.class, table::validateDateRange);
		assertEquals(24 * kHour, table.getEndDate().getTime() - table.getStartDate().getTime(), 5000);

		// A missing endTime also fails validation.
		table.setAttributeNativeValue("endTime", null);
		assertThrows(DateFormatException.class, table::validateDateRange);
	}

	@Test
	void numbersFormatInTheClientLocaleByTheChosenFormat() throws Exception
	{
		// In the German client locale, 1234.5 formats as 1.234,5 by default.
		defaults.setClientLocale(Locale.GERMANY);
		assertEquals("1.234,5", table.format(Double.valueOf(1234.5)));
		// Each format index gives its own form: index 1 turns 1500 into 1,5K, index 2 turns 1536
		// into 1,5 KB, and index 4 shows 45 as the locale's 45 percent.
		table.setAttributeSerializedValue("tableValueFormat", new LocalizedStringMap("1"));
		assertEquals("1,5K", table.format(Integer.valueOf(1500)));
		table.setAttributeSerializedValue("tableValueFormat", new LocalizedStringMap("2"));
		assertEquals("1,5 KB", table.format(Integer.valueOf(1536)));
		table.setAttributeSerializedValue("tableValueFormat", new LocalizedStringMap("4"));
		assertEquals(java.text.NumberFormat.getPercentInstance(Locale.GERMANY).format(0.45), table.format(Integer.valueOf(45)));
		// With milliseconds shown, index 6 turns 3723004 into 1:02:03.004 and index 7 turns
		// 1500000 into 0:00:01.500. Index 8 splits 93784005 as 86400000 + 7200000 + 180000 + 4000
		// + 5, giving 1d 2h 3m 4s 5ms.
		table.setAttributeSerializedValue("tableValueFormat", new LocalizedStringMap("6"));
		table.setAttributeNativeValue("showMillisecondPart", Boolean.TRUE);
		assertEquals("1:02:03.004", table.format(Long.valueOf(3723004)));
		table.setAttributeSerializedValue("tableValueFormat", new LocalizedStringMap("7"));
		assertEquals("0:00:01.500", table.format(Long.valueOf(1500000)));
		table.setAttributeSerializedValue("tableValueFormat", new LocalizedStringMap("8"));
		assertEquals("1d 2h 3m 4s 5ms", table.format(Long.valueOf(93784005)));
		// A value that is not a number comes back as its text.
		assertEquals("text", table.format("text"));
	}

	@Test
	void datesFormatInTheReportTimeZone() throws Exception
	{
		Date noon = new Date(12 * kHour);
		// The table shows date and time and the graph shows only the time, both in the US short
		// style of the defaults' locale.
		assertEquals("1/1/70, 12:00 PM", table.format(noon));
		assertEquals("12:00 PM", graph.format(noon));
		// Choosing Tokyo by its display name moves noon UTC to 9:00 PM, and the defaults'
		// getTimeZone then returns that zone.
		defaults.setAttributeDisplayValue("timeZone", TimeZone.getTimeZone("Asia/Tokyo").getDisplayName());
		assertEquals("1/1/70, 9:00 PM", table.format(noon));
		// A custom x axis pattern takes over the graph's date text, so noon shows as 01/01.
		graph.setAttributeDisplayValue("xaxisFormat", "MM/dd");
		assertEquals("01/01", graph.format(noon));
		assertEquals(TimeZone.getTimeZone("Asia/Tokyo"), defaults.getTimeZone());
		assertEquals(Locale.US, defaults.getLocale());
	}

	@Test
	void badCustomXAxisPatternThrows() throws Exception
	{
		// An invalid custom pattern makes getXAxisFormatter throw, while format falls back to the
		// element's date formatter.
		graph.setAttributeDisplayValue("xaxisFormat", "HH:mm bogus");
		assertThrows(ReportElementException.class, graph::getXAxisFormatter);
		assertEquals(graph.getDateFormatter().format(new Date(0)), graph.format(new Date(0)));
	}

	@Test
	void markersPreferAbsoluteTimeOverOffsetFromStart() throws Exception
	{
		// With the report running from 100 h to 102 h and no marker set, the marker start is null.
		// Offsets of 90 and 300 are then counted in seconds from the start, so 100 h + 90000 ms
		// and 100 h + 300000 ms.
		defaults.setStartDate(new Date(100 * kHour));
		defaults.setEndDate(new Date(102 * kHour));
		assertNull(graph.getMarkerStartTime());
		graph.setAttributeNativeValue("timeMarkerStartOffset", Integer.valueOf(90));
		graph.setAttributeNativeValue("timeMarkerEndOffset", Integer.valueOf(300));
		assertEquals(new Date(100 * kHour + 90000), graph.getMarkerStartTime());
		assertEquals(new Date(100 * kHour + 300000), graph.getMarkerEndTime());
		// Once an absolute start time is set, it is used instead of the offset.
		graph.setAttributeNativeValue("timeMarkerStart", Long.valueOf(101 * kHour));
		assertEquals(new Date(101 * kHour), graph.getMarkerStartTime());
	}

	@Test
	void referencePeriodIsAsLongAsTheReportPeriod() throws Exception
	{
		defaults.setStartDate(new Date(100 * kHour));
		defaults.setEndDate(new Date(102 * kHour));
		// Without referenceTime there is no reference period. Set to 50 h, the reference period
		// lasts as long as the two-hour report and ends at 52 h.
		assertNull(graph.getReferenceDateEnd());
		graph.setAttributeNativeValue("referenceTime", Long.valueOf(50 * kHour));
		assertEquals(new Date(50 * kHour), graph.getReferenceDateStart());
		assertEquals(new Date(52 * kHour), graph.getReferenceDateEnd());
	}
}
