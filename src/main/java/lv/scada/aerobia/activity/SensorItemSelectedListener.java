/*
 * Saves the countdown setting whenever a spinner entry is chosen, taking the value at the same
 * position in the supplied list.
 */
package lv.scada.aerobia.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import lv.scada.aerobia.settings.UserSettingsStore;

class SensorItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SettingsActivity activity;
    private final List items;

    SensorItemSelectedListener(SettingsActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has to hold Integer values aligned with the spinner positions; otherwise the
        // cast or the index lookup throws.
        UserSettingsStore.setCountdown(((Integer) items.get(position)).intValue());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // no task
    }
}
