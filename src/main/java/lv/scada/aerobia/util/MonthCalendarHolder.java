/*
 * Gives each thread its own default-zone Calendar on first get, for month truncation.
 */
package lv.scada.aerobia.util;

import java.util.Calendar;

class MonthCalendarHolder extends ThreadLocal<Calendar> {
	@Override
	protected Calendar initialValue() {
		return createCalendar();
	}

	protected Calendar createCalendar() {
		return Calendar.getInstance();
	}
}
