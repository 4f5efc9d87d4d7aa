package lv.scada.aerobia.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The caller must set calendar before the dialog is shown. It is edited in place, so the caller's
 * Calendar sees the picked date.
 */
public class DatePickerFragment2 extends DialogFragment implements DatePickerDialog.OnDateSetListener {
  Calendar calendar;

  @Override
  public Dialog onCreateDialog( Bundle savedInstanceState ) {
    // A fragment that the system recreates has no calendar; it edits the host's again.
    if (calendar == null) {
      calendar = ( (TrainingEditActivity)getActivity() ).startCalendar;
    }
    // Use the stored date as the default date in the picker
    int year = calendar.get(Calendar.YEAR);
    // Calendar and DatePickerDialog both count months from 0, so the month passes through
    // unchanged.
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    // Create a new instance of DatePickerDialog and return it
    return new DatePickerDialog(getActivity(), this, year, month, day);
  }

  @Override
  public void onDateSet( DatePicker view, int year, int month, int day ) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    ( (TrainingEditActivity)getActivity() ).onDatePicked();
  }
}
