/*
 * Listener for a server record fetch in TrainingViewActivity. It closes the progress dialog, then
 * either converts the workout, trackpoints and laps and fills the screen through
 * TrainingViewPopulateRunnable, or shows a failure toast through ErrorToastRunnable.
 */
package lv.scada.aerobia.activity;

import android.app.ProgressDialog;

import java.util.List;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.responses.SummaryRequest;
import lv.scada.aerobia.server.request.RecordResult;
import lv.scada.aerobia.server.response2.ResponseUtils;

class TrainingViewCallback implements JobListener<RecordResult> {
  final TrainingViewActivity activity;
  private final ProgressDialog dialog;

  TrainingViewCallback( TrainingViewActivity activity, ProgressDialog dialog ) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onFinish( JobResult<RecordResult> result ) {
    // The dialog is dismissed before either branch, so it closes whatever the outcome.
    dialog.dismiss();
    RecordResult data = result.getData();
    // success is the server's own flag and only picks the toast text; it is false when no data
    // came back.
    boolean success = data != null && data.getSuccess();
    SummaryRequest response = data == null ? null : data.getRecord();
    // An Ok status alone is not enough: the response must also pass both checks, or the error
    // branch runs.
    if( result.getStatus() == JobStatus.Ok && ResponseUtils.isSuccess( response ) && ResponseInfo.isResultOk( response ) ) {
      TrainingStats stats = TrainingViewActivity.convertWorkout( response.getModel().getWorkout() );
      List<Trackpoint> items = response.getModel().getTrackpoints();
      List laps = TrainingViewActivity.convertLaps( response.getModel() );
      activity.runOnUiThread( new TrainingViewPopulateRunnable(this, response, items, stats, laps, dialog) );
    } else {
      // response may be null here when the job returned no data.
      activity.runOnUiThread( new ErrorToastRunnable(this, response, success) );
    }
  }
}
