/*
 * Runnable that refreshes the training activity's values and then, if a last location is known,
 * passes updateDistance an accuracy figure made worse by the location's age.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.MeasuredLocation;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.util.GeoUtils;
import lv.scada.aerobia.util.TimeUtils;

class LocationUpdater implements Runnable {
  final TrainingActivity activity;
  private final Training training;

  LocationUpdater( TrainingActivity activity, Training training ) {
    this.activity = activity;
    this.training = training;
  }

  @Override
  public void run() {
    activity.refreshValues( training );
    MeasuredLocation location = GeoUtils.getLastLocation();
    if( location != null ) {
      long age = TimeUtils.now() - location.getTimestamp();
      AerobiaLog.info( "Updator", "Location accuracy " + location.getAccuracy() + ", age " + age );
      // every 5 seconds of location age worsens the accuracy by 10
      int timeFactor = (int)age/ 5000;
      // Example: accuracy 8 and age 12000 ms give timeFactor 2 by integer division, so 8 + 20 = 28
      // is passed on; ages under 5000 ms add nothing.
      activity.updateDistance( location.getAccuracy() + timeFactor*10 );
    }
  }
}
