package lv.scada.aerobia.activity;

/**
 * Reuses the time picker for a duration; it reports through onDurationPicked instead of
 * onTimePicked.
 */
public class DurationPickerFragment extends TimePickerFragment {

  @Override
  protected void updateEditor() {
      TrainingEditActivity activity = (TrainingEditActivity)getActivity();
      activity.onDurationPicked();
  }
}
