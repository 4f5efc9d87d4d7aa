/*
 * Gives each thread its own default-zone Calendar on that thread's first get.
 */
package lv.scada.aerobia.util;

import java.util.Calendar;

class DayCalendarHolder extends ThreadLocal<Calendar> {
	@Override
	protected Calendar initialValue() {
		return createCalendar();
	}

	protected Calendar createCalendar() {
		return Calendar.getInstance();
	}
}
