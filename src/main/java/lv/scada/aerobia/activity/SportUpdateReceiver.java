/*
 * Listens for the sport list change broadcast and, on each one, starts a background
 * SportUpdateTask that reloads the active training for the training activity.
 */
package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.AerobiaLifecycle;

class SportUpdateReceiver extends BroadcastReceiver {
  final TrainingActivity activity;

  SportUpdateReceiver( TrainingActivity activity ) {
    this.activity = activity;
  }

  @Override
  public void onReceive( Context context, Intent intent ) {
    if( AerobiaLifecycle.SPORT_LIST_CHANGED_ACTION.equals( intent.getAction() ) ) {
      new SportUpdateTask( this, "Update sport" ).start();
    }
  }
}
