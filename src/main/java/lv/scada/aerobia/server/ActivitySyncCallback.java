/*
 * Called when the sports loading started on login finishes, and tells the app that sports data
 * changed.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.server.workout.SportsListener;

class ActivitySyncCallback implements SportsListener {
    final ServerLoginListener listener;

    ActivitySyncCallback(final ServerLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        AerobiaLifecycle.getInstance().broadcastSportsUpdated();
    }
}
