/*
 * Callback receiving each point passed to LocationProcessor.notifyListeners.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.model.TrackPoint2;

public interface LocationListener2 {

    void onLocation(TrackPoint2 newPoint);

}
