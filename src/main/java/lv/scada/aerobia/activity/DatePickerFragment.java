/*
 * Date picker dialog that opens at the date held in calendar, writes the chosen year, month and
 * day back into that same calendar, and passes the result as a dd/MM/yyyy string to the hosting
 * personal settings screen.
 */
package lv.scada.aerobia.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
  /**
   * Must be set by the host before the dialog is created, because onCreateDialog reads it
   * directly.
   */
  Calendar calendar;
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      int day = calendar.get(Calendar.DAY_OF_MONTH);

      DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
      return dialog;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, monthOfYear);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    
    // The cast requires the fragment to be shown from SettingsPersonalActivity.
    SettingsPersonalActivity parent = (SettingsPersonalActivity) getActivity();
    
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    String formatted = format.format(calendar.getTime());
    
    parent.showBirthdate(formatted);
  }

}
