/*
 * Background job that polls for a training's final stats until they exist, waking early when the
 * shared latch is released.
 */
package lv.scada.aerobia.activity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.BackgroundJob;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.model.TrainingStats;

class TrainingStopTask extends BackgroundJob<TrainingStats> {
  private final long trainingId;
  private final CountDownLatch latch;

  protected TrainingStopTask( long trainingId, CountDownLatch latch, JobListener<TrainingStats> listener ) {
    super( "Waining training stop", listener );
    this.trainingId = trainingId;
    this.latch = latch;
  }

  @Override
  protected TrainingStats compute( Tracker connector ) {
    TrainingStats stats = null;
    // The loop has no upper bound; it returns only once the stats are found.
    do {
      stats = TrainingActivity.loadTrainingResult( trainingId );
      if( stats == null ) {
        try {
          // Each wait ends after one second or once CountDownReceiver counts the latch down, and
          // an interrupt also just ends the wait; the stats are then read again.
          latch.await( 1, TimeUnit.SECONDS );
        } catch( InterruptedException e ) {
          // ignore
        }
      }
    } while( stats == null );
    return stats;
  }

  @Override
  public Tracker createTracker() {
    // compute never uses its tracker argument, so none is created.
    return null;
  }
}
