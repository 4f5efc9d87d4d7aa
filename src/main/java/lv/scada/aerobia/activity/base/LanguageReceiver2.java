/*
 * Forwards the language from the language-changed broadcast's "language" extra to the activity's
 * onLanguageChanged hook; a missing extra arrives as null.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.LanguageManager;

class LanguageReceiver2 extends BroadcastReceiver {

	final BaseMenuActivity activity;

	LanguageReceiver2(BaseMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LanguageManager.LANGUAGE_CHANGED_ACTION.equals(intent.getAction())) {
			Language language = (Language) intent.getParcelableExtra("language");
			activity.onLanguageChanged(language);
		}
	}
}
