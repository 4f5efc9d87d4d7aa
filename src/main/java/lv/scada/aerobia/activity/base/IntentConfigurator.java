/*
 * Lets the caller add extras to an intent before launchMenuTarget starts it.
 */
package lv.scada.aerobia.activity.base;

import android.content.Intent;

public interface IntentConfigurator {

	void configure(Intent intent);
}
