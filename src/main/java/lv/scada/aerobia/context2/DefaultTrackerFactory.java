/*
 * Factory behind TrackerFactory.DEFAULT; each call returns a new NoOpTracker.
 */
package lv.scada.aerobia.context2;

import lv.scada.aerobia.context.NoOpTracker;
import lv.scada.aerobia.context.Tracker;

class DefaultTrackerFactory implements TrackerFactory {

    @Override
    public Tracker createTracker() {
        return new NoOpTracker();
    }

}
