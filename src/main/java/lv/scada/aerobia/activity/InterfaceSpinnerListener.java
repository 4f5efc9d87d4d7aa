/*
 * Spinner listener that writes the raw selected position into the interface settings screen's
 * firstSpinnerPosition field; an empty selection is ignored and the old value stays.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.AdapterView;

class InterfaceSpinnerListener implements AdapterView.OnItemSelectedListener {
  final SettingsInterfaceActivity activity;

  InterfaceSpinnerListener(SettingsInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    activity.firstSpinnerPosition = position;
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
