/*
 * Passes language-change broadcasts to the activity's onLanguageChanged hook, which does nothing
 * unless a subclass overrides it.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.LanguageManager;

class LanguageReceiver extends BroadcastReceiver {

    final BaseActionBarActivity activity;

    LanguageReceiver(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LanguageManager.LANGUAGE_CHANGED_ACTION.equals(intent.getAction())) {
            // The language travels as a Parcelable extra; if it is absent the hook receives null.
            Language language = (Language) intent.getParcelableExtra("language");
            activity.onLanguageChanged(language);
        }
    }

}
