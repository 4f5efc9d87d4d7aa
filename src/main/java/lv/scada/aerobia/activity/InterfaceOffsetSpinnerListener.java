/*
 * Spinner listener that stores the selected position plus a fixed offset in the interface settings
 * screen; with offset 1, choosing the third item (position 2) stores 3.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.AdapterView;

class InterfaceOffsetSpinnerListener implements AdapterView.OnItemSelectedListener {
  final SettingsInterfaceActivity activity;
  private final int offset;

  InterfaceOffsetSpinnerListener(SettingsInterfaceActivity activity, int offset) {
    this.activity = activity;
    this.offset = offset;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    activity.offsetSpinnerValue = offset + position;
  }

  /**
   * Clearing the selection keeps the last stored value.
   */
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
