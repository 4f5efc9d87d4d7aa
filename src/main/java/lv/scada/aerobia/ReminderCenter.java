package lv.scada.aerobia;

import java.util.concurrent.atomic.AtomicBoolean;

import lv.scada.aerobia.audio.CancelToken;
import lv.scada.aerobia.audio.SoundManager;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.util.VibratorHelper;

public final class ReminderCenter {

    final AtomicBoolean soundPlaying = new AtomicBoolean(false);

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ReminderCenter instance = null;

    public static ReminderCenter getInstance() {
        if (instance == null) {
            synchronized (ReminderCenter.class) {
                if (instance == null) {
                    instance = new ReminderCenter();
                }
            }
        }
        return instance;
    }

    private ReminderCenter() {
        // only singleton
    }

    /**
     * Static and does not clear soundPlaying; that flag is reset only through ReminderCallback or
     * the no-sound-manager branch in playSound.
     */
    public static void stopSound() {
        SoundManager soundManager = AerobiaApplication.getSoundManager();
        if (soundManager != null) {
            soundManager.stopByTag("ReminderCenter#Sound");
        }
        VibratorHelper vibratorHelper = AerobiaApplication.getVibratorHelper();
        if (vibratorHelper != null) {
            vibratorHelper.cancelVibration();
        }
    }

    /**
     * The setting is checked first, so the flag is only taken when a beep will play; at most one beep
     * plays at a time until the flag is cleared.
     */
    public void playSound(float volume) {
        if (UserSettingsStore.load().isSoundReminderEnabled() && soundPlaying.compareAndSet(false, true)) {
            SoundManager soundManager = AerobiaApplication.getSoundManager();
            if (soundManager != null) {
                soundManager.playBeep("ReminderCenter#Sound", volume, true, false, false, CancelToken.NONE, new ReminderCallback(this));
            } else {
                // With no SoundManager, no callback will arrive, so the flag is cleared here.
                soundPlaying.set(false);
            }
            // Vibration does not depend on whether a SoundManager was found.
            VibratorHelper vibratorHelper = AerobiaApplication.getVibratorHelper();
            if (vibratorHelper != null) {
                vibratorHelper.vibrate(500);
            }
        }
    }
}
