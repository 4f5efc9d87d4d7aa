/*
 * Gives each thread its own lazily created "HH:mm" SimpleDateFormat in the default locale, because
 * one SimpleDateFormat instance must not be shared across threads.
 */
package lv.scada.aerobia.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

class HourMinuteFormatHolder extends ThreadLocal {

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    @Override
    protected Object initialValue() {
        return createFormat();
    }

}
