/*
 * Form for entering a finished workout by hand: sport, start date and time, duration and an
 * optional distance. The date, time and duration pickers edit the shared startCalendar and
 * durationCalendar, and the on...Picked methods mark a field as set and refresh its button
 * caption. onCreate presets the start time, a one-hour duration and the sport from the intent.
 * onOkAction parses the distance, validates the flags and duration, writes the workout through
 * WorkoutBuilder and opens the workout web page.
 */
package lv.scada.aerobia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.OkActionActivity;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.settings.UserSettings;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.ImageManager;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;
import lv.scada.aerobia.webview.WebViewHelper;

public class TrainingEditActivity extends OkActionActivity {

    /**
     * May be null when the intent's sport code resolves to nothing; updateSportView then leaves
     * the view unchanged.
     */
    TrainingSettings selectedSport;

    /**
     * Holds both the date and the time of day of the start; the date and time pickers receive this
     * same instance.
     */
    final Calendar startCalendar = Calendar.getInstance();
    /**
     * Only its hour and minute are read, as the duration.
     */
    final Calendar durationCalendar = Calendar.getInstance();

    AlertDialog errorDialog;

    /**
     * Set by onDatePicked or by a start time in the intent; controls the date button caption and
     * the first validation check.
     */
    private boolean timeSet;
    /**
     * Set by onTimePicked or by a start time in the intent; controls the time button caption and
     * the second validation check.
     */
    private boolean dateSet;
    /**
     * Also serves as the flag that finish uses to choose the slide transition after a save.
     */
    private boolean durationSet;
    private boolean distanceSet;

    protected TrainingEditActivity(int caption) {
        super(caption);
    }

    public TrainingEditActivity() {
        this(R.string.trainingEdit_txt_caption_edit);
    }

    private void showError(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_caption_error);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.global_button_ok, new DismissClickListener2(this));
        errorDialog = builder.create();
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Shows only the first failing check. The distance is not checked. Duration is read as
     * hour-of-day and minute, so it ranges from 0:00 to 23:59; for example the default 1:00 passes
     * and 0:00 shows the duration error.
     */
    private boolean validateInput(@SuppressWarnings("unused") float distance) {
        boolean result = false;
        if (!timeSet) {
            showError(R.string.trainingEdit_error_training_date);
        } else if (!dateSet) {
            showError(R.string.trainingEdit_error_training_time);
        } else {
            int hourOfDay = durationCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = durationCalendar.get(Calendar.MINUTE);
            if (hourOfDay == 0 && minute == 0) {
                showError(R.string.trainingEdit_error_training_duration);
            } else {
                result = true;
            }
        }
        return result;
    }

    final void onDatePicked() {
        timeSet = true;
        updateDateButton();
    }

    private void updateDateButton() {
        Button durationButton = (Button) findViewById(R.id.trainingEdit_btn_training_date_caption);
        String valueUnknown = getResources().getString(R.string.trainingEdit_btn_training_date);
        durationButton.setText(timeSet ? TimeUtils.formatDate(startCalendar.getTimeInMillis()) : valueUnknown);
    }
    final void onTimePicked() {
        dateSet = true;
        updateTimeButton();
    }

    private void updateTimeButton() {
        Button durationButton = (Button) findViewById(R.id.trainingEdit_btn_training_time_caption);
        String valueUnknown = getResources().getString(R.string.trainingEdit_btn_training_time);
        durationButton.setText(dateSet ? TimeUtils.formatTime(startCalendar.getTimeInMillis()) : valueUnknown);
    }

    final void onDurationPicked() {
        durationSet = true;
        updateDurationButton();
    }

    private void updateDurationButton() {
        Button durationButton = (Button) findViewById(R.id.trainingEdit_btn_training_duration_caption);
        String valueUnknown = getResources().getString(R.string.global_value_unknown);
        durationButton.setText(durationSet ? TimeUtils.formatTime(durationCalendar.getTimeInMillis()) : valueUnknown);
    }

    /**
     * The distance caption and field are visible only for sports whose isEnabled() is true.
     */
    private void updateSportView() {
        if (selectedSport != null) {
            TextView view = (TextView) findViewById(R.id.training_caption_sport);
            UserSettings userSettings = UserSettingsStore.load();
            view.setText(userSettings.getLanguage() == Language.RU ?
                    selectedSport.getLabel() : selectedSport.getComment());

            ImageManager imageManager = AerobiaApplication.getImageManager();
            ServerClient server = AerobiaApplication.getServer();
            if (imageManager != null && server != null) {
                new SportImageLoadTask(this, "image",
                        imageManager, server).start();
            }

            View caption = findViewById(R.id.trainingEdit_caption_training_distance);
            View value = findViewById(R.id.trainingEdit_txt_training_distance);
            int visibility = selectedSport.isEnabled() ? View.VISIBLE : View.GONE;
            caption.setVisibility(visibility);
            value.setVisibility(visibility);
        }
    }

    /**
     * Copies only the training id into the record id.
     */
    protected TrainingStats createStats(Training activity) {
        TrainingStats trainingResult = new TrainingStats();
        trainingResult.setRecordId(activity.getId());
        return trainingResult;
    }

    @Override
    protected void onOkAction() {
        EditText distanceEdit = (EditText) findViewById(R.id.trainingEdit_txt_training_distance);
        String distanceText = distanceEdit.getText().toString();
        // Blank text counts as 0. Other text that is not a number is marked on the field before
        // any validation, and nothing is saved.
        float distance;
        try {
            distance = Strings.isBlank(distanceText) ? 0 : Float.valueOf(distanceText);
        } catch (NumberFormatException e) {
            distanceEdit.setError(getString(R.string.global_caption_error));
            return;
        }
        // The workout is written before the URL is checked. With a blank URL the form stays open
        // after saving and nothing else happens.
        if (validateInput(distance)) {
            WorkoutWrapper wrapper = DatabaseHelper.write("Add training result", new WorkoutBuilder(this, distance));
            String url = AerobiaApplication.mode.getWorkoutUrl();
            if (Strings.isNotBlank(url)) {
                WebViewHelper.openWorkoutWindow(url, wrapper, this);
                distanceSet = true;
                finish();
            }
        }
    }

    /**
     * The slide animation plays only when a save succeeded and opened the workout window.
     */
    @Override
    public void finish() {
        super.finish();
        if (distanceSet) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void handleClickPickDate(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Pick training date");
        DatePickerFragment2 newFragment = new DatePickerFragment2();
        // The picker gets the activity's own calendar instance, so its edits land directly in
        // startCalendar.
        newFragment.calendar = startCalendar;
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public void handleClickPickDuration(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Pick training duration");
        DurationPickerFragment newFragment = new DurationPickerFragment();
        newFragment.calendar = durationCalendar;
        // Uses the same fragment tag as the time picker.
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void handleClickPickTime(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Pick training time");
        TimePickerFragment newFragment = new TimePickerFragment();
        newFragment.calendar = startCalendar;
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void handleClickSelectSport(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Select sport");
        Intent intent = new Intent(this, SportSelectionActivity.class);
        if (selectedSport != null) {
            intent.putExtra("sportSelected", selectedSport.getTypeCode());
        }
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                int sportCode = data.getIntExtra("sportSelected", -1);
                if (sportCode != -1) {
                    selectedSport = TrainingUtil.getSport(sportCode);
                    updateSportView();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_edit_activity);
        Intent intent = getIntent();
        // -1 means no sport code was passed; getSport then resolves -1.
        int sportCode = intent.getIntExtra("currentSportId", -1);

        // TrainingActivity passes the current time here, so both start flags begin as set; without
        // the extra both buttons show their "unknown" captions.
        long dateInMillis = intent.getLongExtra("training_start_time", -1);
        if (dateInMillis != -1) {
            startCalendar.setTimeInMillis(dateInMillis);
            dateSet = true;
            timeSet = true;
        }

        selectedSport = TrainingUtil.getSport(sportCode);
        updateSportView();
        // The default duration is 1:00, so the duration check passes until the user sets 0:00.
        durationCalendar.set(Calendar.HOUR_OF_DAY, 1);
        durationCalendar.set(Calendar.MINUTE, 0);
        durationSet = true;

        EditText edit = (EditText) findViewById(R.id.trainingEdit_txt_training_distance);
        // Attaches EnterKeyListener to the distance field.
        edit.setOnKeyListener(new EnterKeyListener(this, edit));
    }

    /**
     * Refreshes all three captions from the flags each time the form returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateDateButton();
        updateTimeButton();
        updateDurationButton();
    }

}
