/*
 * Converts between ISO-8601-style timestamp strings, Calendar objects and TinyCalendar millis, and
 * turns a date into a localized relative interval. Parsing goes through one pattern and parseInto,
 * which sets the calendar's fields and then its zone from the suffix. Formatting either keeps a
 * GMT-offset calendar's own fields or renders the instant in UTC with a "Z". The ThreadLocal
 * Calendar instances are reused within a thread, so each method first overwrites the instant or
 * fields it relies on.
 */
package lv.scada.aerobia.util;

import android.content.res.Resources;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lv.scada.aerobia.R;

public class DateUtils {

	private static final ThreadLocal<Calendar> UTC_CALENDAR = new UtcCalendarHolder();

	/**
	 * Groups 1 to 6 are year through second. Group 7 is everything after the seconds and is read
	 * as the zone suffix, e.g. "+02:00" in "2015-03-07T08:05:09+02:00".
	 */
	private static final Pattern ISO_DATE_PATTERN = Pattern.compile("^(\\d+)-(\\d+)-(\\d+)T(\\d+):(\\d+):(\\d+)(.+)$");
	private static final ThreadLocal<Calendar> LOCAL_CALENDAR = new LocalCalendarHolder();

	private static final ThreadLocal<Calendar> MONTH_CALENDAR = new MonthCalendarHolder();
	private static final ThreadLocal<Calendar> DAY_CALENDAR = new DayCalendarHolder();

	/**
	 * For 0 millis this gives "1970-01-01T00:00:00Z". Calendar.MONTH is zero-based, hence the +1.
	 */
	private static String formatMillis(long millis) {
		Calendar cal = UTC_CALENDAR.get();
		cal.setTimeInMillis(millis);
		return cal.get(Calendar.YEAR) + "-" + Strings.twoDigits(cal.get(Calendar.MONTH) + 1) + "-"
				+ Strings.twoDigits(cal.get(Calendar.DAY_OF_MONTH)) + "T"
				+ Strings.twoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":"
				+ Strings.twoDigits(cal.get(Calendar.MINUTE)) + ":"
				+ Strings.twoDigits(cal.get(Calendar.SECOND)) + "Z";
	}

	/**
	 * A zone whose ID starts with "GMT", as parseInto makes for numeric offsets, keeps the
	 * calendar's local fields and appends the text after "GMT", so "GMT+02:00" prints "+02:00".
	 * Other zones, including the "UTC" set for a "Z" suffix, are rendered in UTC through
	 * formatCalendar.
	 */
	public static String format(Calendar date) {
		if (date == null) {
			return null;
		}
		String id = date.getTimeZone().getID();
		if (id.startsWith("GMT")) {
			return date.get(Calendar.YEAR) + "-" + Strings.twoDigits(date.get(Calendar.MONTH) + 1) + "-"
					+ Strings.twoDigits(date.get(Calendar.DAY_OF_MONTH)) + "T"
					+ Strings.twoDigits(date.get(Calendar.HOUR_OF_DAY)) + ":"
					+ Strings.twoDigits(date.get(Calendar.MINUTE)) + ":"
					+ Strings.twoDigits(date.get(Calendar.SECOND)) + id.substring(3);
		} else {
			return formatCalendar(date);
		}
	}

	public static String format(TinyCalendar date) {
		return date == null ? null : formatMillis(date.getMillis());
	}

	/**
	 * Both instants are cut to midnight in the default zone before subtracting. Beyond one day,
	 * past and future dates read alike: 20 days gives 2 weeks, 28 gives max(0, 1) = 1 month, 365
	 * gives 12 months and 400 gives 1 year.
	 */
	public static String toRelativeString(TinyCalendar date, Resources resources) {
		if (date == null) {
			return null;
		}
		Calendar cal = DAY_CALENDAR.get();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long today = cal.getTimeInMillis();
		cal.setTimeInMillis(date.getMillis());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Whole days between today and the given date; positive values lie in the past
		long dayDiff = (today - cal.getTimeInMillis()) / 86400000L;
		if (dayDiff == 0) {
			return resources.getString(R.string.global_interval_today);
		}
		if (dayDiff == -1) {
			return resources.getString(R.string.global_interval_tomorrow);
		}
		if (dayDiff == 1) {
			return resources.getString(R.string.global_interval_yesterday);
		}
		if (Math.abs(dayDiff) < 7) {
			return Math.abs(dayDiff) + " " + resources.getString(R.string.global_interval_day);
		}
		if (Math.abs(dayDiff) < 4 * 7) {
			return Math.abs(dayDiff) / 7 + " " + resources.getString(R.string.global_interval_week);
		}
		if (Math.abs(dayDiff) > 365) {
			return Math.abs(dayDiff) / 365 + " " + resources.getString(R.string.global_interval_year);
		}
		return Math.max(Math.abs(dayDiff) / 30, 1) + " " + resources.getString(R.string.global_interval_month);
	}

	public static Calendar parse(String date) {
		Calendar result = Calendar.getInstance();
		parseInto(date, result);
		return result;
	}

	/**
	 * NumberFormatException covers a null date, a pattern mismatch and digit groups too large for
	 * int.
	 */
	public static Calendar parseOr(String date, Calendar defaultValue) {
		try {
			return parse(date);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static String formatCalendar(Calendar calendar) {
		return calendar == null ? null : formatMillis(calendar.getTimeInMillis());
	}

	public static TinyCalendar parseTiny(String date) {
		Calendar calendar = LOCAL_CALENDAR.get();
		parseInto(date, calendar);
		return new TinyCalendar(calendar.getTimeInMillis());
	}

	public static TinyCalendar startOfMonth(TinyCalendar calendar) {
		if (calendar == null) {
			return null;
		}
		Calendar cal = MONTH_CALENDAR.get();
		cal.setTimeInMillis(calendar.getMillis());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new TinyCalendar(cal.getTimeInMillis());
	}

	private static void parseInto(String date, Calendar calendar) {
		if (date == null) {
			throw new NumberFormatException("Date is null");
		}
		Matcher matcher = ISO_DATE_PATTERN.matcher(date);
		if (!matcher.matches()) {
			throw new NumberFormatException("Invalid date: \"" + date + "\"");
		}
		calendar.set(Calendar.YEAR, Integer.parseInt(matcher.group(1)));
		calendar.set(Calendar.MONTH, Integer.parseInt(matcher.group(2)) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(matcher.group(3)));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matcher.group(4)));
		calendar.set(Calendar.MINUTE, Integer.parseInt(matcher.group(5)));
		calendar.set(Calendar.SECOND, Integer.parseInt(matcher.group(6)));
		// The pattern carries no milliseconds, and both a fresh and a reused calendar would
		// otherwise keep leftover ones.
		calendar.set(Calendar.MILLISECOND, 0);
		String timeZone = matcher.group(7);
		if ("Z".equals(timeZone)) {
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		} else {
			// TimeZone.getTimeZone falls back to GMT for an ID it cannot parse, so an unreadable
			// suffix does not throw.
			calendar.setTimeZone(TimeZone.getTimeZone("GMT" + timeZone));
		}
	}
}
