/*
 * Formats times and turns a send time into a relative day message. showBeforeCurrentDateMsg
 * compares the day starts of now and of the send time, both from startOfDay, so it counts calendar
 * days rather than elapsed 24-hour spans.
 */
package com.obnero.support.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * The time in millis formatted with pattern, e.g. "yyyy-MM-dd".
	 */
	public static String formatTime(Long time, String pattern) {
		// A new formatter per call, in the default locale and time zone; time must not be null,
		// since it is unboxed.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(time));
	}

	/**
	 * Two digits: 3 gives "03", 12 gives "12".
	 */
	public static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		}
		return "0" + c;
	}

	/**
	 * How many calendar days ago the parcel was sent: "今天发出", "昨天发出", "3天前发出"; a
	 * date after today gives "将于yyyy-MM-dd发出".
	 */
	public static String showBeforeCurrentDateMsg(Long sendTime) {
		// Example: sent at 23:00 yesterday and read at 01:00 today gives 1, so 昨天发出 though only
		// two hours passed.
		long days = (startOfDay(System.currentTimeMillis()) - startOfDay(sendTime)) / DAY_MILLIS;
		if (days < 0) {
			return "将于" + formatTime(sendTime, "yyyy-MM-dd") + "发出";
		} else if (days == 0) {
			return "今天发出";
		} else if (days == 1) {
			return "昨天发出";
		}
		return days + "天前发出";
	}

	/**
	 * Midnight of the day of time, shifted by the zone offset of that day so that the difference
	 * of two such values is a whole number of days.
	 */
	private static long startOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// In UTC+8, local midnight is 16:00 UTC of the day before; adding the 8-hour offset lands
		// on an exact multiple of DAY_MILLIS, so the division above has no remainder.
		return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
	}
}
