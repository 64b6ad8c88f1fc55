/*
 * Builds a selection attribute whose choices are time zones and whose default is the client
 * placeholder. The choice list holds two placeholder zones, for the server and the client,
 * followed by real zones from a fixed ID list. A private delegate converts the value to and from
 * its zone ID for storage, and to and from a display name for the user. Any zone whose ID matches
 * a placeholder ID is replaced by the shared static instance, so code can compare values against
 * kClientTZ and kServerTZ by identity.
 */
package com.dorratra.reporting.common.attrs;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneAttribute extends SelectionAttribute {

	/**
	 * This version creates a time-zone attribute with no tooltip.
	 * 
	 */
	public static TimeZoneAttribute createTimeZoneAttribute(String name, String label) {
		// The tooltip is passed as null; otherwise this matches the three-argument factory.
		return new TimeZoneAttribute(name, label, null, getServerandClientTimeZones());
	}
	
	public static TimeZoneAttribute createTimeZoneAttribute(String name, String label, String tooltip) {
		return new TimeZoneAttribute(name, label, tooltip, getServerandClientTimeZones());
	}
	
	protected TimeZoneAttribute(String name, String label, String tooltip, TimeZone[] values) {
		super(name, label, tooltip, 0, values, new TimeZoneDelegate());
		// kClientTZ is static, so it is already initialized by the time any factory call reaches
		// this constructor.
		setDefaultValue(kClientTZ);
	}

	public static final TimeZone kClientTZ =
		new SpecialTimeZone( ":local:", Messages.getString("TimeZoneAttribute.ClientTimeZoneLabel"));
	public static final TimeZone kServerTZ =
		new SpecialTimeZone( ":server:", Messages.getString("TimeZoneAttribute.EMTimeZoneLabel") );
		
	/**
	 * A placeholder zone that carries only an ID and a label; its offsets are always zero and it
	 * never observes daylight time.
	 */
	private static class SpecialTimeZone extends TimeZone {
		private final String fDisplayName;
		
		SpecialTimeZone(String id, String displayName) {
			setID(id);
			fDisplayName = displayName;
		}
		
		/**
		 * Returns the same label whatever the style or locale, so the no-argument getDisplayName
		 * used in setDisplayValue yields this label.
		 */
		public String getDisplayName(boolean daylight, int style, Locale locale) {
			return this.fDisplayName;
		}

		public int getOffset(int era, int year, int month, int day,
				int dayOfWeek, int milliseconds) {
			return 0;
		}

		public int getRawOffset() {
			return 0;
		}

		public boolean inDaylightTime(Date date) {
			return false;
		}

		/**
		 * Ignores the argument, so the raw offset stays zero.
		 */
		public void setRawOffset(int offsetMillis) {
		}

		public boolean useDaylightTime() {
			return false;
		}
	};
	
	private static class TimeZoneDelegate extends AttributeRec {
				
		public LocalizedStringMap getSerializedValueMap() {
			// A null value serializes to the empty string; any other value serializes to its zone
			// ID.
			TimeZone val = (TimeZone)getValue();
			// store it as ... well, we can go to the getID thing.
			String result = "";
			if (val != null)
				result = val.getID();
			return new LocalizedStringMap(result);
		}

		public void setSerializedValue(LocalizedStringMap value) {
			// This reverses getSerializedValueMap: an empty string gives null, a placeholder ID
			// gives the static instance, and any other string is looked up with
			// TimeZone.getTimeZone, which returns GMT for an unrecognized ID.
			String v = value.getString();
			if (v.length() == 0)
				setValue(null);
			else if (v.equals(kClientTZ.getID()))
				setValue(kClientTZ);
			else if (v.equals(kServerTZ.getID()))
				setValue(kServerTZ);
			else {
				setValue(TimeZone.getTimeZone(v));
			}
		}
		
		/**
		 * Follows the same mapping as the map-based overload; a null argument throws
		 * NullPointerException at the length call.
		 */
		public void setSerializedValue(String v) {
			if (v.length() == 0)
				setValue(null);
			else if (v.equals(kClientTZ.getID()))
				setValue(kClientTZ);
			else if (v.equals(kServerTZ.getID()))
				setValue(kServerTZ);
			else {
				setValue(TimeZone.getTimeZone(v));
			}
		}

		public String getDisplayValue() {
			TimeZone tz = (TimeZone)getValue();
			if (tz == null)
				return "<none>";
			// Uses the default locale; placeholders return their fixed label.
			return tz.getDisplayName(Locale.getDefault());
		}

		/**
		 * Accepts null or any TimeZone and rejects every other type, so only zones or null are
		 * ever stored as values.
		 */
		protected Object verifyValueType(Object value) throws IllegalArgumentException {
			if (value == null)	// null OK
				return null;
			if (!(value instanceof TimeZone))
				throw new IllegalArgumentException(Messages.getString("TimeZoneAttribute.TimeZone") + value);
			final TimeZone tz = (TimeZone)value;
			// OK, we'll try to find special timezones
			// note: we don't store the timezone objects per se, so we give back
			// the static ones that we have defined IOW: don't try to use the object to
			// identify us, use the object ID.			
			if (tz.getID().equals(kServerTZ.getID()))
				return kServerTZ;
			// Matching is done by ID, so a separately built zone with a placeholder ID still maps
			// to the shared instance.
			if (tz.getID().equals(kClientTZ.getID()))
				return kClientTZ;
			// means it's a normal time zone
			return tz;
		}

		/**
		 * Placeholder labels are matched case-insensitively; any other text is treated as a zone
		 * ID.
		 */
		public void setDisplayValue(String v) throws AttributeValidationException {
			if (v == null || v.length() == 0)
				setValue(null);
			else if (v.equalsIgnoreCase(kClientTZ.getDisplayName()))
				setValue(kClientTZ);
			else if (v.equalsIgnoreCase(kServerTZ.getDisplayName()))
				setValue(kServerTZ);
			else {
				// FIXME: This can fail. Should try to interpret it as a short or long name.
				setValue(TimeZone.getTimeZone(v));
			}
		}
		
	};
 	
	// The actual list of real timezones
  private static final String[] kTimeZoneIDs = {
  	"Europe/Amsterdam",
  	"Europe/London", 
  	"America/Sao_Paulo",
  	"Canada/Newfoundland",
  	"America/Halifax",
  	"America/New_York",
  	"America/Chicago",
  	"America/Denver",
  	"America/Los_Angeles",
  	"America/Anchorage",
  	"Pacific/Honolulu",
  	"Pacific/Tongatapu",
  	"Pacific/Auckland",
  	"Pacific/Fiji",
  	"Pacific/Guadalcanal",
  	"Asia/Vladivostok",
  	"Australia/Brisbane",
  	"Australia/Hobart",
  	"Australia/Sydney",
  	"Pacific/Guam",
  	"Australia/Adelaide",
  	"Australia/Darwin",
  	"Asia/Seoul",
  	"Asia/Tokyo",
  	"Asia/Yakutsk",
  	"Asia/Hong_Kong",
  	"Asia/Irkutsk",
  	"Asia/Kuala_Lumpur",
  	"Asia/Taipei",
  	"Australia/Perth",
  	"Asia/Bangkok",
  	"Asia/Krasnoyarsk",
  	"Asia/Rangoon",
  	"Asia/Colombo",
  	"Asia/Dhaka",
  	"Asia/Novosibirsk",
  	"Asia/Katmandu",
  	"Asia/Calcutta",
  	"Asia/Karachi",
  	"Asia/Yekaterinburg",
  	"Asia/Kabul",
  	"Asia/Muscat",
  	"Asia/Yerevan",
  	"Asia/Tehran",
  	"Africa/Nairobi",
  	"Asia/Baghdad",
  	"Europe/Moscow",
  	"Africa/Cairo",
  	"Africa/Harare",
  	"Europe/Bucharest",
  	"Africa/Lagos",
  	"Africa/Casablanca",
  	"Atlantic/Azores",
  	"Atlantic/Cape_Verde",
  	"America/Noronha",
  	"America/Buenos_Aires",
  	"America/Godthab",
  	"America/Caracas",
  	"America/Santiago",
  	"America/Bogota",
  	"America/Indianapolis",
  	"Canada/Saskatchewan",
  	"America/Mazatlan",
  	"Pacific/Pitcairn",
  	"Pacific/Gambier",
  	"Pacific/Midway",
  	"Etc/GMT+12"
  };
  
  /**
   * Server goes at index 0 and client at index 1; list entry i lands at i+2, so "Europe/Amsterdam"
   * (i=0) ends up at index 2.
   */
  private static TimeZone[] getServerandClientTimeZones() {
  	TimeZone[] timeZones = new TimeZone[kTimeZoneIDs.length + 2];	// two extra for special ones
  	timeZones[0] = kServerTZ;
  	timeZones[1] = kClientTZ;
  	for (int i = 0; i < kTimeZoneIDs.length; ++i)
  		timeZones[i+2] = TimeZone.getTimeZone(kTimeZoneIDs[i]);
  	return timeZones;
  }
  
}
