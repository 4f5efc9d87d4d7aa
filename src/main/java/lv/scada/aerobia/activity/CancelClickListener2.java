/*
 * Listener set as the negative button of the location-settings prompt that TrainingHandler builds;
 * it keeps that handler.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
  final TrainingHandler handler;

  CancelClickListener2( TrainingHandler handler ) {
    this.handler = handler;
  }

  @Override
  public void onClick( DialogInterface dialog, int which ) {

  }

}
