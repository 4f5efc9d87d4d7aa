package lv.scada.aerobia;

import android.content.SharedPreferences;

import com.google.a.a.a.al;

/**
 * Handle setting states with propagation changes to inner utilities.
 */
class AerobiaPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final AerobiaApplication application;

    AerobiaPreferenceListener(AerobiaApplication application) {
        this.application = application;
    }

    /**
     * Handle preference and connect it to external services when needed.
     *
     * @param sharedPreferences source preferences
     * @param key key of changed preference
     */
    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only the trackingPreference key is acted on. A missing value is read as false and passed
        // on as is.
        if (key.equals("trackingPreference")) {
            al.a(application.getApplicationContext())
                    .b(sharedPreferences.getBoolean(key, false));
        }
    }
}
