/*
 * Forwards language changes, announced by LanguageManager's local broadcast, to the application's
 * server client, taking the Language from the language parcelable extra.
 */
package lv.scada.aerobia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.LanguageManager;

class LanguageReceiver extends BroadcastReceiver {

    final AerobiaApplication application;

    LanguageReceiver(AerobiaApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (LanguageManager.LANGUAGE_CHANGED_ACTION.equals(intent.getAction())) {
            Language language = intent.getParcelableExtra("language");
            // This receiver is registered in onCreate before the server client is created, so a
            // broadcast arriving in between is ignored.
            if (application.server != null) {
                application.server.setLanguage(language);
            }
        }
    }
}
