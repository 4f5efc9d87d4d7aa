/*
 * Handler for the training activity's messages; message 0 shows a prompt offering the location
 * settings, and any other code is logged as unknown.
 */
package lv.scada.aerobia.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.R;
import lv.scada.aerobia.log.AerobiaLog;

class TrainingHandler extends Handler {
  /**
   * The weak reference lets the activity be collected while messages are still queued for it.
   */
  private final WeakReference<TrainingActivity> activityRef;

  public TrainingHandler( TrainingActivity activity ) {
    this.activityRef = new WeakReference<TrainingActivity>( activity );
  }


  @Override
  public void handleMessage( Message msg ) {
    AerobiaLog.info( "TrainingActivity", "Receive a message: " + msg.what );
    final TrainingActivity activity = activityRef.get();
    // Messages arriving after the activity is collected or finishing are dropped, since no dialog
    // should be shown on it.
    if( activity == null || activity.isFinishing() ) {
      return;
    }
    try {
      switch( msg.what ) {
        // Message 0 builds a prompt with buttons to open the location settings or cancel.
        case 0:
          AlertDialog.Builder builder = new AlertDialog.Builder( activity );
          builder.setMessage( R.string.global_gps_network_not_enabled );
          builder.setPositiveButton( R.string.global_open_location_settings, new LocationSettingsClickListener( this, activity ) );
          builder.setNegativeButton( R.string.global_button_cancel, new CancelClickListener2(this) );
          builder.show();
          break;
        default:
          AerobiaLog.error( "TrainingActivity", "Unknown message: " + msg.what );
          break;
      }
    } catch( Exception e ) {
      // Any failure while building or showing the dialog is logged here instead of escaping from
      // handleMessage.
      AerobiaLog.error( "TrainingActivity", e, "Handler exception" );
    }
  }
}
