/*
 * Job listener that, once a server record fetch finishes, turns the returned trackpoints into a
 * GPX document and saves it; onStart does nothing, and an unsuccessful fetch produces no file.
 */
package lv.scada.aerobia.activity;

import java.io.IOException;
import java.util.List;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.gpx.GpxPlayer;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.responses.SummaryRequest;
import lv.scada.aerobia.server.request.RecordResult;
import lv.scada.aerobia.server.response2.ResponseUtils;

class GpxExportCallback implements JobListener<RecordResult> {
  final TrainingViewActivity activity;

  GpxExportCallback( TrainingViewActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onFinish( JobResult<RecordResult> result ) {
    // getData may be null when the job produced nothing, so the record is read only from existing
    // data and response may stay null.
    SummaryRequest response = result.getData() == null ? null : result.getData().getRecord();
    // The export runs only when the job status is Ok and the response passes both checks; any
    // other result is dropped without notice.
    if( result.getStatus() == JobStatus.Ok && ResponseUtils.isSuccess( response ) && ResponseInfo.isResultOk( response ) ) {
      List<Trackpoint> list = response.getModel().getTrackpoints();
      try {
        GpxPlayer.saveGpx( GpxPlayer.fromPoints( list ) );
      } catch( IOException e ) {
        AerobiaLog.error( "TrainingViewActivity", e, "Save GPX" );
      }
    }
  }

}
