/*
 * Time picker that edits the host TrainingEditActivity's duration calendar instead of its start
 * calendar, and reports each pick through onDurationPicked.
 */
package lv.scada.aerobia.activity;

import java.util.Calendar;

public class DurationPickerFragment extends TimePickerFragment {

  @Override
  protected void updateEditor() {
      TrainingEditActivity activity = (TrainingEditActivity)getActivity();
      activity.onDurationPicked();
  }

  @Override
  protected Calendar hostCalendar() {
      return ( (TrainingEditActivity)getActivity() ).durationCalendar;
  }
}
