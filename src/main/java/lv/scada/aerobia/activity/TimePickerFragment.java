package lv.scada.aerobia.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * The caller must set calendar before showing the dialog. Only its hour and minute are replaced;
 * the date and seconds are left as they were.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
  protected Calendar calendar;

  /**
   * Subclass hook. The host must be a TrainingEditActivity.
   */
  protected void updateEditor() {
      ( (TrainingEditActivity)getActivity() ).onTimePicked();
  }

  /**
   * Subclass hook: the host's calendar that this picker edits, taken again when the system
   * recreates the fragment without one.
   */
  protected Calendar hostCalendar() {
      return ( (TrainingEditActivity)getActivity() ).startCalendar;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (calendar == null) {
      calendar = hostCalendar();
    }
    // Use the stored time as the default values for the picker
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);

    // Create a new instance of TimePickerDialog and return it
    return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
  }

  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    calendar.set(Calendar.MINUTE, minute);
    // Called after both fields are set, so listeners read the final time.
    updateEditor();
  }
}
