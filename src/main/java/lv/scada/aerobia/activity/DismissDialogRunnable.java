/*
 * UI-thread step run after an unsuccessful training load that closes the progress dialog it was
 * given; the parent is only kept.
 */
package lv.scada.aerobia.activity;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {
  final TrainingLoadCallback parent;
  private final ProgressDialog dialog;

  DismissDialogRunnable(TrainingLoadCallback parent, ProgressDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.dismiss();
  }
}
