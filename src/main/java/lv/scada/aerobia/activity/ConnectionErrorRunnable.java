/*
 * Runnable that ends a connection attempt in TrainingViewActivity by closing its progress dialog
 * and showing a long toast that explains the failure.
 */
package lv.scada.aerobia.activity;

import android.widget.Toast;

import lv.scada.aerobia.R;

class ConnectionErrorRunnable implements Runnable {
  final TrainingViewActivity activity;
  private final boolean success;
  private final String message;

  ConnectionErrorRunnable( TrainingViewActivity activity, boolean success, String message ) {
    this.activity = activity;
    this.success = success;
    this.message = message;
  }

  @Override
  public void run() {
    activity.progressDialog.dismiss();
    // The given message is shown only when success is true and the message is non-null; success
    // false always shows the generic unavailable text, even if a message was passed.
    Toast.makeText( activity, success ? message == null ? activity.getString( R.string.notification_aerobia_connection_unavailable ) : message : activity.getString( R.string.notification_aerobia_connection_unavailable ), Toast.LENGTH_LONG ).show();
  }
}
