/*
 * Adds a list of sport items to the selection screen's adapter, meant to be posted to the UI
 * thread.
 */
package lv.scada.aerobia.activity;

import java.util.List;

import lv.scada.aerobia.activity.adapter.SportItem;

class AdapterUpdateRunnable implements Runnable {
  final SportLoadTask task;
  private final List sports;

  AdapterUpdateRunnable(SportLoadTask task, List sports) {
    this.task = task;
    this.sports = sports;
  }

  @Override
  public void run() {
    // Notifications are switched off during the loop so the list redraws once, and the finally
    // block notifies even if an add throws.
    task.activity.adapter.setNotifyOnChange(false);

    try {
      for (SportItem info : (List<SportItem>)sports)
        task.activity.adapter.add(info);

    } finally {
      task.activity.adapter.notifyDataSetChanged();
    }
  }
}
