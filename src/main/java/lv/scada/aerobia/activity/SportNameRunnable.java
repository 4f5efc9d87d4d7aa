/*
 * UI-thread step of a local training load that titles TrainingViewActivity with the sport name,
 * sets the map's start time from the training and redraws the map.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.support.Language;

class SportNameRunnable implements Runnable {
  final TrainingLoadCallback parent;
  private final Language language;
  private final TrainingSettings sportInfo;
  private final Training training;

  SportNameRunnable(TrainingLoadCallback parent, Language language, TrainingSettings sportInfo, Training training) {
    this.parent = parent;
    this.language = language;
    this.sportInfo = sportInfo;
    this.training = training;
  }

  @Override
  public void run() {
    // Russian users see the sport's label, every other language sees its comment field.
    parent.activity.setTitleText( language == Language.RU ? sportInfo.getLabel() : sportInfo.getComment() );
    parent.activity.mapFragment.setStartTime( training.getStartedAt() );
    // The redraw comes after setStartTime so the map draws with the new start time.
    parent.activity.mapFragment.redraw();
  }
}
