/*
 * Gives each thread its own Calendar fixed to the UTC zone, built on that thread's first get.
 */
package lv.scada.aerobia.util;

import java.util.Calendar;
import java.util.TimeZone;

class UtcCalendarHolder extends ThreadLocal<Calendar> {
	@Override
	protected Calendar initialValue() {
		return createCalendar();
	}

	protected Calendar createCalendar() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}
}
