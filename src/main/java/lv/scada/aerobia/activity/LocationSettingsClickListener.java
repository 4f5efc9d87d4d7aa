/*
 * Positive button listener of the location prompt from TrainingHandler; a click opens the system
 * location source settings screen from the training activity.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
  final TrainingHandler handler;
  private final TrainingActivity activity;

  LocationSettingsClickListener( TrainingHandler handler, TrainingActivity activity ) {
    this.handler = handler;
    this.activity = activity;
  }

  @Override
  public void onClick( DialogInterface dialog, int which ) {
    Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
    this.activity.startActivity( intent );
  }

}
