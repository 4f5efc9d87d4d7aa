/*
 * Switch listener that applies the new checked state as autopause, first on the settings screen
 * and then in the stored user settings.
 */
package lv.scada.aerobia.activity;

import android.widget.CompoundButton;

import lv.scada.aerobia.settings.UserSettingsStore;

class SettingsNotificationListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity activity;
	SettingsNotificationListener(SettingsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		activity.setAutopauseChecked(b);
		UserSettingsStore.setAutopause(b);
	}
}
