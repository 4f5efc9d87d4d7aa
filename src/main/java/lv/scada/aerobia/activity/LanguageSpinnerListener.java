/*
 * Spinner listener that maps the chosen position onto the Gender constants in declaration order
 * and stores that constant's name in the personal settings screen.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.AdapterView;

import lv.scada.aerobia.support.Gender;

class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
  final SettingsPersonalActivity activity;

  LanguageSpinnerListener(SettingsPersonalActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    // The position must be below the number of Gender constants, or the array index throws.
    activity.gender = Gender.values()[position].name();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
