/*
 * Dialog button handler for the Bluetooth sensors screen that only dismisses the dialog it was
 * clicked in.
 */
package lv.scada.aerobia.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
  final BluetoothSensorsHandler owner;

  DismissDialogListener2(BluetoothSensorsHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
