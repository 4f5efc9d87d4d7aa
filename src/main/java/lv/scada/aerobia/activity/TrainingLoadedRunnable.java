/*
 * UI-thread step that applies a finished local load: it shows the stats with their laps and then
 * closes the progress dialog.
 */
package lv.scada.aerobia.activity;

import android.app.ProgressDialog;

import java.util.List;

import lv.scada.aerobia.model.TrainingStats;

class TrainingLoadedRunnable implements Runnable {
  final TrainingLoadCallback parent;
  private final TrainingStats result;
  private final List list;
  private final ProgressDialog dialog;

  TrainingLoadedRunnable(TrainingLoadCallback parent, TrainingStats result, List list, ProgressDialog dialog) {
    this.parent = parent;
    this.result = result;
    this.list = list;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if( result != null ) {
      parent.activity.showTrainingDetails( result, list );
    }
    // The dialog is closed even when result is null and nothing was shown.
    dialog.dismiss();
  }
}
