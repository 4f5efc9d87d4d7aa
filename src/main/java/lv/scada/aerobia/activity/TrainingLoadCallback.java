/*
 * Listener for a local training load job in TrainingViewActivity. On start it looks up the sport
 * and titles the screen; on finish it shows the stats and laps or just closes the dialog. In both
 * outcomes of onFinish the progress dialog is closed on the UI thread, by TrainingLoadedRunnable
 * or DismissDialogRunnable.
 */
package lv.scada.aerobia.activity;

import android.app.ProgressDialog;

import java.util.List;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.TrainingUtil;

class TrainingLoadCallback implements JobListener<TrainingStats> {

  final TrainingViewActivity activity;
  private final Training training;
  private final ProgressDialog dialog;

  TrainingLoadCallback(TrainingViewActivity activity, Training training, ProgressDialog dialog) {
    this.activity = activity;
    this.training = training;
    this.dialog = dialog;
  }

  @Override
  public void onStart() {
    TrainingSettings info = TrainingUtil.getSport( training.getSportId() );
    // An unknown sport id leaves the title and map untouched.
    if( info != null ) {
      Language language  = UserSettingsStore.load().getLanguage();
      activity.runOnUiThread( new SportNameRunnable(this, language, info, training) );
    }
  }

  @Override
  public void onFinish( JobResult<TrainingStats> result ) {
    final TrainingStats summary = result.getData();
    // A non-Ok status or missing stats takes the dismiss-only branch, so nothing is shown.
    if( result.getStatus() == JobStatus.Ok && summary != null ) {
      // Laps are fetched here on the calling thread, before the switch to the UI thread.
      List laps = TrainingViewActivity.fetchLaps( training );
      activity.runOnUiThread( new TrainingLoadedRunnable(this, summary, laps, dialog) );
    } else {
      activity.runOnUiThread( new DismissDialogRunnable(this, dialog) );
    }
  }

}
