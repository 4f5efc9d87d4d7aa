/*
 * Switches the app's locale to a chosen language by updating the shared Resources configuration
 * and the JVM default locale. The static applyLanguage reads the saved language and applies it
 * silently. An instance's setLanguage applies a language and also sends a local broadcast with
 * LANGUAGE_CHANGED_ACTION, carrying the Language under the extra "language". Both methods do
 * nothing when the language code already matches the current configuration.
 */
package lv.scada.aerobia.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Locale;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;

public class LanguageManager {
    public static final String LANGUAGE_CHANGED_ACTION = LanguageManager.class.getName() + ".LANGUAGE_CHANGED";

    private final Context context;
    private final LocalBroadcastManager localBroadcastManager;

    public LanguageManager(Context context) {
        this.context = context;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public static void applyLanguage(Context context) {
        Language language = UserSettingsStore.load().getLanguage();
        final Resources resources = context.getResources();
        Configuration conf = resources.getConfiguration();
        // Locale lowercases the enum constant's name, so a constant named EN compares equal to a
        // configured en.
        Locale current = new Locale(language.name());
        if (!current.getLanguage().equals(conf.locale.getLanguage())) {
            conf.locale = current;
            Locale.setDefault(conf.locale);
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        }
    }

    public void applySavedLanguage() {
        Language language = UserSettingsStore.load().getLanguage();
        setLanguage(language);
    }

    /**
     * Synchronized, so two calls on this instance cannot interleave their configuration update and
     * broadcast.
     */
    public synchronized void setLanguage(Language language) {
        AerobiaLog.warn("LanguageManager", "We have new language: " + language);

        final Resources resources = context.getResources();
        Configuration conf = resources.getConfiguration();
        Locale current = new Locale(language.name());
        if (!current.getLanguage().equals(conf.locale.getLanguage())) {
            conf.locale = current;
            Locale.setDefault(conf.locale);
            resources.updateConfiguration(conf, resources.getDisplayMetrics());

            Intent i = new Intent();
            i.setAction(LANGUAGE_CHANGED_ACTION);
            // The cast needs Language to be Parcelable; receivers rebuild it through
            // LanguageCreator from an index into values().
            i.putExtra("language", (Parcelable) language);
            localBroadcastManager.sendBroadcast(i);
        }
    }
}
