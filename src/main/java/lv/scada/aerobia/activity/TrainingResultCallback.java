/*
 * Job listener that reacts to a training stats lookup. On success with data, it opens the workout
 * either as a local workout or in the training view, chosen by the application mode. On failure or
 * missing data, it dismisses the progress dialog. In every case it then unregisters the broadcast
 * receiver it was given.
 */
package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.model.AppMode;
import lv.scada.aerobia.model.TrainingStats;

/**
 * Job callback in order to open the proper training activity
 */
class TrainingResultCallback implements JobListener<TrainingStats> {
  final TrainingActivity activity;
  private final long activityId;
  private final String sportName;
  private final BroadcastReceiver receiver;

  TrainingResultCallback(TrainingActivity activity, long activityId, String sportName, BroadcastReceiver receiver) {
    this.activity = activity;
    this.activityId = activityId;
    this.sportName = sportName;
    this.receiver = receiver;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onFinish(JobResult<TrainingStats> result) {
    TrainingStats trainingStats = result.getData();
    // An Ok status with null data counts as a failure, so the progress dialog is dismissed.
    if (result.getStatus() == JobStatus.Ok && trainingStats != null)
      switch (AerobiaApplication.mode) {
        case InternalHybrid:
          // Hybrid modes open the local workout, passing their base URL.
          activity.openLocalWorkout(AppMode.InternalHybrid.getBaseUrl(), activityId, sportName);
          break;

        case ExternalHybrid:
          activity.openLocalWorkout(AppMode.ExternalHybrid.getBaseUrl(), activityId, sportName);
          break;

        default:
          // Every mode other than the two hybrid ones opens the training view by id.
          activity.openTrainingView(activityId);
      }
    
    else
      activity.runOnUiThread(new DismissProgressRunnable(this));

    // Unregistering a receiver that is not registered throws, so this must run only once per
    // registration.
    activity.unregisterReceiver(receiver);
  }
}
