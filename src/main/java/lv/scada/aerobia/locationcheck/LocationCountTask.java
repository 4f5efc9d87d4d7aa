/*
 * Job that plays a sound and shows a notification when no stored locations exist, or when the
 * second query counts none. Either way, it then reschedules itself through its TrainingStartGuard
 * while attempts remain.
 */
package lv.scada.aerobia.locationcheck;

import lv.scada.aerobia.ReminderCenter;
import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.util.NotificationHelper;

class LocationCountTask extends SimpleJob {

  final TrainingStartGuard owner;

  LocationCountTask( TrainingStartGuard owner, String name ) {
    super( name );
    this.owner = owner;
  }

  @Override
  protected void doWork() {
    Long locationCount = DatabaseHelper.read( "Get location count", new LocationCountQuery( this ) );
    // Null counts as zero, so a failed read also alerts, and the second query runs only when this
    // count is non-zero.
    if( locationCount == null || locationCount == 0 ) {
      ReminderCenter.getInstance().playSound( owner.threshold );
      NotificationHelper.showNoLocationsNotification( owner.context );
    } else {
      Long goodLocationCount
        = DatabaseHelper.read( "Get goog location count", new GoogLocationCountQuery( this ) );
      if( goodLocationCount == null || goodLocationCount == 0 ) {
        ReminderCenter.getInstance().playSound( owner.threshold );
        NotificationHelper.showBadAccuracyNotification( owner.context );
      }
    }
    // getAndDecrement returns the old value: starting at 2, runs see 2, 1 and 0, so two
    // reschedules follow and the third run stops.
    if( owner.attempts.getAndDecrement() != 0 ) {
      owner.scheduleNext();
    }
  }
}
