/*
 * Checks that a CompactTimeSeries keeps its key, description, item count, periods and values,
 * including a null value, after a Java serialization round trip through
 * SmartReportsTemplateTest.roundTrip.
 */
package com.dorratra.reporting.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.jfree.data.time.Second;
import org.junit.jupiter.api.Test;

/** A time series keeps its values, nulls and periods through save and load. */
class CompactTimeSeriesTest
{
	@Test
	void valuesNullsAndPeriodsSurviveSaveAndLoad() throws Exception
	{
		CompactTimeSeries series = new CompactTimeSeries("Response time");
		series.setDescription("ms");
		series.add(new Second(new Date(60000L)), Double.valueOf(12.5));
		// The cast sends the null to the Number overload of add. This second period starts one
		// second after the first, at 61000 ms, which the last assertion reads back through its
		// first millisecond.
		series.add(new Second(new Date(61000L)), (Number) null);

		CompactTimeSeries loaded = SmartReportsTemplateTest.roundTrip(series);
		assertEquals("Response time", loaded.getKey());
		assertEquals("ms", loaded.getDescription());
		assertEquals(2, loaded.getItemCount());
		assertEquals(new Second(new Date(60000L)), loaded.getTimePeriod(0));
		assertEquals(12.5, loaded.getValue(0).doubleValue());
		assertNull(loaded.getValue(1));
		assertEquals(61000L, loaded.getTimePeriod(1).getFirstMillisecond());
	}
}
