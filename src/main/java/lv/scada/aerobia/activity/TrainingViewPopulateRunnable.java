/*
 * UI-thread step that fills TrainingViewActivity with a fetched workout: title from the sport,
 * then the map's track points, bounds and start time, then the detail stats and laps.
 */
package lv.scada.aerobia.activity;

import android.app.ProgressDialog;

import java.util.List;

import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.server.model.responses.SummaryRequest;

class TrainingViewPopulateRunnable implements Runnable {
  final TrainingViewCallback parent;
  private final SummaryRequest response;
  private final List items;
  private final TrainingStats summary;
  private final List trackList;
  private final ProgressDialog dialog;

  TrainingViewPopulateRunnable(TrainingViewCallback parent, SummaryRequest response, List items, TrainingStats summary, List trackList, ProgressDialog dialog) {
    this.parent = parent;
    this.response = response;
    this.items = items;
    this.summary = summary;
    this.trackList = trackList;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    parent.activity.setTitleText( response.getModel().getWorkout().getSport() );
    // items are the server trackpoints exactly as the callback received them.
    parent.activity.mapFragment.setTrackPoints( items );
    // The map bounds are the workout's latitude and longitude.
    parent.activity.mapFragment.setBounds( Float.valueOf(summary.getLatitude()), Float.valueOf(summary.getLongitude()) );
    parent.activity.mapFragment.setStartTime( Long.valueOf( response.getModel().getWorkout().getStartAt().getMillis() ) );
    // The redraw follows the three setters so the map draws with all of them applied.
    parent.activity.mapFragment.redraw();
    // trackList holds the laps converted by TrainingViewCallback, shown alongside the summary.
    parent.activity.showTrainingDetails( summary, trackList );
    dialog.dismiss();
  }
}
