/*
 * Creates Tracker instances; DEFAULT hands out no-op trackers.
 */
package lv.scada.aerobia.context2;

import lv.scada.aerobia.context.Tracker;

public interface TrackerFactory {

    TrackerFactory DEFAULT = new DefaultTrackerFactory();

    Tracker createTracker();

}
