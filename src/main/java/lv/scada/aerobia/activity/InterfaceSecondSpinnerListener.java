/*
 * Spinner listener that copies the chosen position, unchanged, into the interface settings
 * screen's secondSpinnerPosition field; when the selection is cleared, the field keeps its
 * previous value.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.AdapterView;

class InterfaceSecondSpinnerListener implements AdapterView.OnItemSelectedListener {
  final SettingsInterfaceActivity activity;

  InterfaceSecondSpinnerListener(SettingsInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    activity.secondSpinnerPosition = position;
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
