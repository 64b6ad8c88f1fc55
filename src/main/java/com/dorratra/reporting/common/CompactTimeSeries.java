/*
 * A per-second TimeSeries that writes itself compactly: the key, the three descriptions, the
 * maximum item count and the calendar, then an item count and, for each item, one double value and
 * one long start millisecond. readExternal reads back the same fields in the same order,
 * rebuilding each period as a Second in the calendar's time zone. A null value is written as NaN
 * and read back as null.
 */
package com.dorratra.reporting.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * Smaller and faster Externalizable TimeSeries
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class CompactTimeSeries extends TimeSeries implements Externalizable
{

	private static final long serialVersionUID = 3L;

	/**
	 * Serialized with the series; it gives each period's start millisecond when writing and the
	 * time zone when reading.
	 */
	private Calendar fCal = Calendar.getInstance();

	public CompactTimeSeries()
	{
		// The placeholder key is replaced by setKey when the series is read back.
		this("no key yet");
	}

	public CompactTimeSeries(String key)
	{
		super(key, Second.class);
	}

	/**
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException
	{
		// Reads must follow the exact order and types of writeExternal, or every later field is
		// misread.
		setKey((Comparable) in.readObject());
		setDescription((String)in.readObject());
		setDomainDescription((String)in.readObject());
		setRangeDescription((String)in.readObject());
		setMaximumItemCount(in.readInt());
		fCal = (Calendar) in.readObject();
		int items = in.readInt();

		((ArrayList) data).ensureCapacity(items);

		for (int i = 0; i < items; ++i)
		{
			double dVal = in.readDouble();
			Number n;
			
			// NaN marks a null value written by writeExternal
			if (Double.isNaN(dVal))
			{
				n = null;
			}
			else
			{
				n = new Double(dVal);
			}
			
			// For example, a stored value of 0 gives the Second that starts at the epoch,
			// expressed in fCal's time zone.
			RegularTimePeriod p = new Second(new Date(in.readLong()), fCal.getTimeZone());
			TimeSeriesDataItem dataItem = new TimeSeriesDataItem(p, n);
			data.add(dataItem);
		}
	}

	/**
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(getKey());
		out.writeObject(getDescription());
		out.writeObject(getDomainDescription());
		out.writeObject(getRangeDescription());
		out.writeInt(getMaximumItemCount());
		out.writeObject(fCal);
		int items = getItemCount();

		out.writeInt(items);

		for (int i = 0; i < items; ++i)
		{
			TimeSeriesDataItem dataItem = getDataItem(i);

			if (dataItem.getValue() == null)
			{
				out.writeDouble(Double.NaN);
			}
			else
			{
				out.writeDouble(dataItem.getValue().doubleValue());
			}
			
			// Only the start millisecond of each period is kept, which is enough to rebuild a
			// one-second period.
			out.writeLong(dataItem.getPeriod().getFirstMillisecond(fCal));
		}
	}

}
