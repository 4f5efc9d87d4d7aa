/*
 * Sound completion callback that clears the reminder center's playing flag, whether or not the
 * sound completed, so another beep can start.
 */
package lv.scada.aerobia;

import lv.scada.aerobia.audio.CompletionCallback;

class ReminderCallback implements CompletionCallback {

    final ReminderCenter center;

    ReminderCallback(ReminderCenter center) {
        this.center = center;
    }

    @Override
    public void onFinished(boolean completed) {
        center.soundPlaying.set(false);
    }
}
