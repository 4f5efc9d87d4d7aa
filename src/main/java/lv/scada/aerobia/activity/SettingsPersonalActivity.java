/*
 * Lets the user edit name, birthdate, weight, height and gender, seeded from intent extras keyed
 * by ProfileField names, and sends the edits to ProfileUpdater when OK is pressed. onCreate fills
 * the views, and onOkAction shows a progress dialog and passes buildProfileMap's result to
 * ProfileUpdater with this activity as the Callback. Each onResult turns the outcome into a
 * handler message: code 0 for the detail result, and code 1 with an "errorMessage" bundle for the
 * string result. The paused flag is set in onPause and cleared in onResume, and it keeps showError
 * from opening a dialog while the activity is in the background.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.OkActionActivity;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.profile.ProfileField;
import lv.scada.aerobia.server.profile.ProfileUpdater;
import lv.scada.aerobia.support.Gender;
import lv.scada.aerobia.util.DateUtils;
import lv.scada.aerobia.util.Strings;

public class SettingsPersonalActivity extends OkActionActivity implements Callback<WorkoutDetailRequest> {

	private final SettingsPersonalHandler handler = new SettingsPersonalHandler(this);

	private static final String TAG = "SettingsPersonalActivity";
	/**
	 * True between onPause and onResume; showError checks it before creating errorDialog.
	 */
	private boolean paused;
	AlertDialog errorDialog;
	private EditText nameField;
	private Spinner weightSpinner;
	private Spinner heightSpinner;
	/**
	 * Sent as the GENDER entry of the profile map; it is package-private, so other classes in this
	 * package can assign it.
	 */
	String gender;
	/**
	 * Birthdate in the yyyy-MM-dd form that goes into the profile map; empty when conversion
	 * fails.
	 */
	private String birthdate;
	/**
	 * The same date as dd/MM/yyyy for the text view; handleClickPickDate treats a blank value as
	 * no birthdate.
	 */
	private String formattedBirthdate;
	private ProgressDialog progressDialog;
	
	public SettingsPersonalActivity() {
		super(R.string.settings_personal_caption);
	}
	
	private static String getSelectedValue(Spinner spinner) {
		Object selected = spinner.getSelectedItem();
		return selected == null ? "" : selected.toString();
	}
	
	/**
	 * Reads a profile value from the launching intent under the enum constant's name; if
	 * Bundle.getString is missing at runtime, the NoSuchMethodError path reads the same key as a
	 * CharSequence instead.
	 */
	private String getExtraString(ProfileField field) {
		Bundle extras = getIntent().getExtras();
		try {
			return extras.getString(field.name());
		} catch (NoSuchMethodError e) {
			// fall back to the char sequence value
			return extras.getCharSequence(field.name()).toString();
		}
	}

	/**
	 * Expects a dd/MM/yyyy string, converts it to the server form and back so both fields stay in
	 * step, e.g. "07/03/1985" stores "1985-03-07" and shows "07/03/1985". Unparseable input leaves
	 * both fields empty and clears the text view.
	 */
	void showBirthdate(final String birthDate) {
		this.birthdate = toServerDate(birthDate);
		this.formattedBirthdate = toDisplayDate(this.birthdate);
		TextView birthDateField = (TextView) findViewById(R.id.settingsPersonal_txt_birthdate_value);
		birthDateField.setText(this.formattedBirthdate);
	}
	
	private void setupGenderSpinner(final Gender gender) {
		Spinner spinner = (Spinner) findViewById(R.id.settingsPersonal_genderSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
        		R.array.gender, R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The spinner position is the Gender ordinal, so the order of R.array.gender must match
        // the order of the Gender constants.
        spinner.setSelection(gender.ordinal());
        spinner.setOnItemSelectedListener(new LanguageSpinnerListener(this));
	}
	
	private static String readText(EditText txtField) {
		CharSequence text = txtField.getText();
		return text == null ? "" : text.toString();
	}
	
	/**
	 * Converts yyyy-MM-dd to dd/MM/yyyy in the default locale; it returns "" and logs a warning
	 * when parsing fails, including for an empty string.
	 */
	private static String toDisplayDate(final String dateStr) {
		try {
			Locale locale = Locale.getDefault();
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd", locale);
			Date d = f.parse(dateStr);
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy", locale);
			return df.format(d);
		} catch (ParseException px) {
			AerobiaLog.warn(TAG, "Unable to format xml value " + dateStr); 
			return "";
		}
	}
	
	/**
	 * Inverse of toDisplayDate: takes the dd/MM form shown to the user and returns yyyy-MM-dd, or
	 * "" with a warning on a parse failure.
	 */
	private static String toServerDate(final String dateStr) {
		try {
			Locale locale = Locale.getDefault();
			DateFormat f = new SimpleDateFormat("dd/MM/yyy", locale);
			Date d = f.parse(dateStr);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd", locale);
			return df.format(d);
		} catch (ParseException px) {
			AerobiaLog.warn(TAG, "Unable to format text value " + dateStr);
			return "";
		}
	}
	
	private Map<ProfileField, String> buildProfileMap() {
		Map<ProfileField, String> map = new HashMap<ProfileField, String>();
		String fullName = readText(nameField);
		// The name is split on single spaces: the first piece becomes FIRST_NAME and the second
		// LAST_NAME, so "Anna Maria Berzina" sends "Anna" and "Maria" and drops "Berzina". An
		// empty field yields an empty FIRST_NAME and no LAST_NAME.
		String names[] = fullName.split(" ");
		map.put(ProfileField.FIRST_NAME, names[0]);
		if (names.length > 1) {
			map.put(ProfileField.LAST_NAME, names[1]);
		}
		map.put(ProfileField.HEIGHT, getSelectedValue(heightSpinner));
		map.put(ProfileField.WEIGHT, getSelectedValue(weightSpinner));
		map.put(ProfileField.BIRTHDAY, birthdate);
		map.put(ProfileField.GENDER, gender);
		return map;
	}
	
	private void createProgressDialog() {
		this.progressDialog = new ProgressDialog(this);
		CharSequence msg = getResources().getText(R.string.global_progress_loading);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
	}
	
	/**
	 * Dismisses any open progress dialog before building the error dialog, and a null message
	 * falls back to the generic update-failure text. While paused, no dialog is shown and
	 * errorDialog keeps its previous value.
	 */
	final void showError(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.global_caption_error);
		if (message == null) {
			builder.setMessage(R.string.settings_personal_message_unalbe_to_update);
		} else {
			builder.setMessage(message);
		}
		builder.setPositiveButton(R.string.global_button_ok, new DialogDismissListener(this));
		if (!paused) {
			errorDialog = builder.create();
			errorDialog.show();
		}
	}
	
	private Spinner setupWeightSpinner(String weightStr) {
		Spinner spinner = (Spinner) findViewById(R.id.settingsPersonal_weightSpinner);
		String weight = "";
		try {
			// Weight may arrive as a decimal, so it is truncated to a whole number that can match
			// a list entry, e.g. "72.8" becomes "72".
			float floatWeight = Float.valueOf(weightStr);
			weight = String.valueOf((int) floatWeight);
		} catch (NumberFormatException e) {
			AerobiaLog.warn(TAG, "Can't read user's weight");
		}
		List<String> list = new ArrayList<String>(150);
		int selected = 0;
		// Builds entries "30" through "180", and a matching entry is selected at index i - 30, so
		// 72 lands at 42. A weight outside this range, or one that can't be parsed, leaves the
		// first entry, 30, selected.
		for (int i = 30; i <= 180; i++) {
			String str = String.valueOf(i);
			list.add(str);
			if (str.equals(weight)) {
				selected = i - 30; 
			}
		}
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingsPersonalActivity.this,
                R.layout.custom_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
        return spinner;
	}
	
	private Spinner setupHeightSpinner(String height) {
		Spinner spinner = (Spinner) findViewById(R.id.settingsPersonal_heightSpinner);
		List<String> list = new ArrayList<String>(150);
		int selected = 0;
		// Entries run from "120" to "250". Unlike weight, height is matched as an exact string, so
		// "175" selects index 55 while "175.0" or any value outside the range leaves 120 selected.
		for (int i = 120; i <= 250; i++) {
			String str = String.valueOf(i);
			list.add(str);
			if (str.equals(height)) {
				selected = i - 120; 
			}
		}
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingsPersonalActivity.this,
                R.layout.custom_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
        return spinner;
	}

	/**
	 * Returns RESULT_OK with selectedLogout set to true and closes this screen, leaving the logout
	 * itself to the activity that receives the result.
	 */
	public void handleClickLogout(View view) {
		AerobiaApplication.getTracker().sendPlainEvent("Logout");
		Intent intent = new Intent();
		intent.putExtra("selectedLogout", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public void handleClickPickDate(View view) {
		DatePickerFragment newFragment = new DatePickerFragment();
		
		// Without a displayable birthdate the picker opens on the current date; otherwise the
		// stored yyyy-MM-dd value gets a midnight time suffix so DateUtils.parse can read it as a
		// full timestamp.
		if (Strings.isBlank(formattedBirthdate)) {
		    newFragment.calendar = Calendar.getInstance();
		} else {
		    final String dateString = birthdate + "T00:00:00";
		    Calendar cal = DateUtils.parse(dateString);
            newFragment.calendar = cal;
		}
		
		newFragment.show(getSupportFragmentManager(), "datePicker");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is set before the dialogs are dismissed, so any later showError call while
		// paused creates no new dialog.
		paused = true;
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		AerobiaLifecycle.getInstance().resumeLifecycle();
	}
	
	@Override
	public void onBackPressed() {
		// Leaving by the back button or through onUserLeaveHint pauses the shared
		// AerobiaLifecycle, and onResume resumes it.
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onBackPressed();
	}
	
	@Override
	protected void onUserLeaveHint() {
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onUserLeaveHint();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_personal_activity);
		
		final String fullName = getExtraString(ProfileField.FIRST_NAME) + " " + getExtraString(ProfileField.LAST_NAME);
		final String height = getExtraString(ProfileField.HEIGHT);
		final String weight = getExtraString(ProfileField.WEIGHT);
		final String genderCode = getExtraString(ProfileField.GENDER_CODE);
		
		nameField = (EditText) findViewById(R.id.settingsPersonal_txt_name);
		// Trimming removes the joining space when a name part is empty, e.g. first name "Anna"
		// with an empty last name gives "Anna".
		nameField.setText(fullName.trim());
		this.birthdate = getExtraString(ProfileField.BIRTHDAY);
		// The extra is in yyyy-MM-dd form; it is converted for display and then handed to
		// showBirthdate, which converts it back to fill both fields and the text view.
		this.formattedBirthdate = toDisplayDate(this.birthdate);
		showBirthdate(this.formattedBirthdate);
		weightSpinner = setupWeightSpinner(weight);
		heightSpinner = setupHeightSpinner(height);
		setupGenderSpinner(Gender.fromString(genderCode));
	}

	@Override
	protected void onOkAction() {
		// A new progress dialog is created on every OK press and replaces the reference in
		// progressDialog, which showError and onPause dismiss.
		createProgressDialog();
		progressDialog.show();
		ProfileUpdater.updateProfile(buildProfileMap(), this);
	}

	@Override
	public void onResult(boolean success, String message) {
		// Logged as an error whatever success is. When success is true the callback's own message
		// is forwarded; otherwise the no-internet text replaces it.
		AerobiaLog.warn(TAG, "Error during profile update: " + message);
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("errorMessage", success ? message : getString(R.string.login_message_no_internet));
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	@Override
	public void onResult(boolean success, WorkoutDetailRequest t) {
		// Code 0 carries no data; neither success nor the result object is passed on to the
		// handler.
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessage(msg);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The slide animation is applied after super.finish, so it covers the transition on every
		// exit path, including logout.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
