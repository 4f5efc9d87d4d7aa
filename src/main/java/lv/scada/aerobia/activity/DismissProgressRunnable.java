/*
 * UI-thread task that closes the training activity's progress dialog, reaching it through the
 * callback that posted it.
 */
package lv.scada.aerobia.activity;

class DismissProgressRunnable implements Runnable {
  final TrainingResultCallback callback;

  DismissProgressRunnable(TrainingResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.activity.progressDialog.dismiss();
  }
}
