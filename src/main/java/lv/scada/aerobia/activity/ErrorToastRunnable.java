/*
 * UI-thread runnable that shows the failure toast for a training view request, built from the
 * server response and the success flag that TrainingViewCallback passed in.
 */
package lv.scada.aerobia.activity;

import android.widget.Toast;

import lv.scada.aerobia.R;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.SummaryRequest;

class ErrorToastRunnable implements Runnable {
  final TrainingViewCallback parent;
  private final SummaryRequest response;
  private final boolean success;

  ErrorToastRunnable(TrainingViewCallback parent, SummaryRequest response, boolean success) {
    this.parent = parent;
    this.response = response;
    this.success = success;
  }

  @Override
  public void run() {
    String responseMessage = ResponseInfo.extractResultDescription( response );
    // The server's result description is shown only when success is true and the description is
    // non-null; for example, success true with no description, or success false with any, both
    // fall back to the connection-unavailable text.
    Toast.makeText( parent.activity, success ? responseMessage == null ? parent.activity.getString( R.string.notification_aerobia_connection_unavailable ) : responseMessage : parent.activity.getString( R.string.notification_aerobia_connection_unavailable ), Toast.LENGTH_LONG ).show();
  }
}
