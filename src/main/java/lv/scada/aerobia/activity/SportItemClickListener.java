/*
 * Click handler for the sport list that logs the click and returns the tapped sport's type code to
 * the caller in the sportSelected extra with RESULT_OK. It then closes the selection screen.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.activity.adapter.SportItem;

class SportItemClickListener implements AdapterView.OnItemClickListener {
  final SportSelectionActivity activity;

  SportItemClickListener(SportSelectionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    AerobiaApplication.getTracker().sendItemClick("Sport");
    Intent intent = new Intent();

    SportItem info = (SportItem)parent.getItemAtPosition(position);
    intent.putExtra("sportSelected", info.getSport().getTypeCode());
    // The result has to be set before finish for the caller to receive it.
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
