/*
 * Gives each thread its own default-zone Calendar on first get, for parseTiny to reuse.
 */
package lv.scada.aerobia.util;

import java.util.Calendar;

class LocalCalendarHolder extends ThreadLocal<Calendar> {
	@Override
	protected Calendar initialValue() {
		return createCalendar();
	}

	protected Calendar createCalendar() {
		return Calendar.getInstance();
	}
}
