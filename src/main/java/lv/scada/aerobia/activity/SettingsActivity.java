/*
 * Settings screen of the main menu. onCreate loads the logged-in profile and the stored
 * UserSettings, wires the countdown spinner and autopause switch to listeners, and shows the name
 * and avatar. Row clicks start sub-screens with startActivityForResult and pass current values as
 * extras. onActivityResult matches the four request codes, reloads the profile, then saves sound
 * flags, starts the feedback send, uploads a picked avatar or selects logout. Progress and error
 * dialogs live in the progressDialog and alertDialog fields, which the callbacks reach through
 * package access.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.jraf.android.backport.switchwidget.Switch;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.BaseMenuActivity;
import lv.scada.aerobia.activity.base.MenuItemType;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.model.ThumbnailPicture;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.feedback.FeedbackSender;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.profile.AvatarUpdater;
import lv.scada.aerobia.server.profile.ProfileField;
import lv.scada.aerobia.settings.UserSettings;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.util.ImageManager;

/**
 * Settings hub: countdown, autopause and avatar are edited here; the rows open the personal, sound,
 * interface, Bluetooth sensor and feedback screens. The results of the personal, sound and
 * feedback screens come back through onActivityResult.
 */
public class SettingsActivity extends BaseMenuActivity {

	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int PERSONAL_RESULT = 1;
	private static final int SOUND_RESULT = 2;
	private static final int FEEDBACK_RESULT = 3;
	private static final int AVATAR_RESULT = 4;

	/**
	 * Countdown choices in seconds, in the spinner's order.
	 */
	private static final List<Integer> COUNTDOWN_VALUES = Arrays.asList(5, 10, 15, 20, 30, 60);

	final Handler listener = new SettingsHandler(this);
	/**
	 * Profile of the logged-in user from UserContext; read in onCreate and again after each
	 * sub-screen returns.
	 */
	AuthToken profile;
	/**
	 * The last error dialog shown; onPause dismisses it.
	 */
	AlertDialog alertDialog;
	/**
	 * Set by showProgress and dismissed by hideProgress; the feedback path also hands it to
	 * FeedbackCallback.
	 */
	private ProgressDialog progressDialog;
	private Switch autopauseButton;

	public SettingsActivity() {
		super(R.string.main_menu_caption_settings);
	}

	/**
	 * Null values are passed as "", because the personal screen joins and parses them as text.
	 */
	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Package-visible so the switch can be set from outside this class; valid only after onCreate
	 * has assigned autopauseButton.
	 */
	void setAutopauseChecked(boolean checked) {
		autopauseButton.setChecked(checked);
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getText(R.string.global_progress_loading));
		// Not cancelable, so back cannot close it while a request runs; only hideProgress ends it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	void hideProgress() {
		// The field keeps the dismissed dialog; the next showProgress replaces it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A null message falls back to the generic update-failed text.
	 */
	void showError(String message) {
		// Any running progress is closed first, because an error ends the request it belonged to.
		hideProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.global_caption_error);
		if (message == null) {
			builder.setMessage(R.string.settings_personal_message_unalbe_to_update);
		} else {
			builder.setMessage(message);
		}
		builder.setPositiveButton(R.string.global_button_ok, new DismissDialogListener(this));
		// Kept in alertDialog so that onPause can dismiss it.
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Loads the current profile's avatar into the avatar view. The avatar's update time is the
	 * minimum cache age, so a newly uploaded avatar is fetched again. Touches no view, because
	 * AvatarUpdateCallback calls it off the UI thread.
	 */
	void uploadAvatar() {
		ImageManager imageManager = AerobiaApplication.getImageManager();
		ServerClient server = AerobiaApplication.getServer();
		// Either singleton may be null, and then no avatar is loaded.
		if (imageManager != null && server != null) {
			Calendar updatedAt = profile.getAvatarUpdatedAt();
			// The task is started with start() under the key "avatar". A profile without an update
			// time passes null instead of a time in milliseconds.
			new AvatarLoadTask(this, "avatar", imageManager, server, profile.getAvatarThumbnail(),
					updatedAt == null ? null : updatedAt.getTimeInMillis()).start();
		}
	}

	private void showName() {
		TextView nameView = (TextView) findViewById(R.id.settings_txt_name);
		// Missing parts become "" and trim drops the leftover space, e.g. first name "A" with a
		// null last name shows "A", not "A ".
		nameView.setText((nonNull(profile.getFirstName()) + " " + nonNull(profile.getLastName())).trim());
	}

	private void setupCountdownSpinner(int countdown) {
		Spinner spinner = (Spinner) findViewById(R.id.settings_countdown_spinner);
		// The adapter lists the fixed second values, so each item is the Integer itself.
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, R.layout.custom_spinner_item, COUNTDOWN_VALUES);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// A stored countdown that is not in the list, e.g. 25, gives -1 and selects the first
		// item, 5 seconds.
		int selected = COUNTDOWN_VALUES.indexOf(countdown);
		spinner.setSelection(selected < 0 ? 0 : selected);
		// The listener gets the same value list, so it can map a position back to seconds.
		spinner.setOnItemSelectedListener(new SensorItemSelectedListener(this, COUNTDOWN_VALUES));
	}

	public void handleClickAvatar(View view) {
		// The result comes back under AVATAR_RESULT, with the picked image's content uri in the
		// intent's data.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, AVATAR_RESULT);
	}

	public void handleClickPersonal(View view) {
		Intent intent = new Intent(this, SettingsPersonalActivity.class);
		// Each field goes as a string extra keyed by the ProfileField constant's name. Height and
		// weight pass through nonNull as well, so they travel as text too.
		intent.putExtra(ProfileField.FIRST_NAME.name(), nonNull(profile.getFirstName()));
		intent.putExtra(ProfileField.LAST_NAME.name(), nonNull(profile.getLastName()));
		intent.putExtra(ProfileField.HEIGHT.name(), nonNull(profile.getHeight()));
		intent.putExtra(ProfileField.WEIGHT.name(), nonNull(profile.getWeight()));
		intent.putExtra(ProfileField.GENDER_CODE.name(), nonNull(profile.getGenderCode()));
		intent.putExtra(ProfileField.BIRTHDAY.name(), nonNull(profile.getBirthday()));
		startActivityForResult(intent, PERSONAL_RESULT);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void handleClickSound(View view) {
		// Current values go as extras; the sound screen returns the same keys, which
		// onActivityResult reads back.
		UserSettings userSettings = UserSettingsStore.load();
		Intent intent = new Intent(this, SettingsSoundActivity.class);
		intent.putExtra("selectedKM", userSettings.isSoundKmEnabled());
		intent.putExtra("selectedLapTime", userSettings.isSoundLapTimeEnabled());
		intent.putExtra("selectedTotalTime", userSettings.isSoundTotalTimeEnabled());
		intent.putExtra("selectedCountDown", userSettings.isSoundCountDownEnabled());
		intent.putExtra("selectedAutopause", userSettings.isSoundAutopauseEnabled());
		intent.putExtra("selectedReminder", userSettings.isSoundReminderEnabled());
		intent.putExtra("selectedVolume", userSettings.getSoundVolume());
		startActivityForResult(intent, SOUND_RESULT);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void handleClickInterface(View view) {
		// The interface and Bluetooth screens save their own settings on OK, so no result is
		// requested from them.
		startActivity(new Intent(this, SettingsInterfaceActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void handleClickBluetoothSensors(View view) {
		startActivity(new Intent(this, SettingsBluetoothSensorsActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void handleClickFeedback(View view) {
		// The feedback screen returns the text under "message".
		startActivityForResult(new Intent(this, FeedbackActivity.class), FEEDBACK_RESULT);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Only the first row's DATA path is used. A null cursor or no rows uploads nothing.
	 */
	private void handleAvatarUri(final Uri response) {
		// Only the DATA column is requested, so it is read at index 0 below.
		final Cursor cursor = getContentResolver().query(response, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// Progress starts only once a path is found, so an empty query leaves no
					// dialog open.
					showProgress();
					AvatarUpdater.updateAvatar(new ThumbnailPicture(cursor.getString(0)), new AvatarUpdateCallback(this));
				}
			} finally {
				// Closed in finally, so the cursor is released even if building the picture or
				// starting the upload throws.
				cursor.close();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code goes to BaseMenuActivity's handling.
		if (requestCode == PERSONAL_RESULT || requestCode == SOUND_RESULT || requestCode == FEEDBACK_RESULT || requestCode == AVATAR_RESULT) {
			// The personal screen saves the profile itself, so it is read again whatever the result.
			profile = UserContext.getUser();
			showName();
			// Cancel, or a result without data, saves nothing; only the profile and the name were
			// refreshed.
			if (resultCode == Activity.RESULT_OK && data != null) {
				switch (requestCode) {
					case PERSONAL_RESULT:
						// The personal screen asks for logout through "selectedLogout", and the
						// logout menu entry is then selected.
						if (data.getBooleanExtra("selectedLogout", false)) {
							selectMenuItem(MenuItemType.logout);
						}
						break;
					case SOUND_RESULT:
						// A missing extra counts as enabled; a missing volume becomes 0.75.
						UserSettingsStore.setSoundKmEnabled(data.getBooleanExtra("selectedKM", true));
						UserSettingsStore.setSoundLapTimeEnabled(data.getBooleanExtra("selectedLapTime", true));
						UserSettingsStore.setSoundTotalTimeEnabled(data.getBooleanExtra("selectedTotalTime", true));
						UserSettingsStore.setSoundCountDownEnabled(data.getBooleanExtra("selectedCountDown", true));
						UserSettingsStore.setSoundAutopauseEnabled(data.getBooleanExtra("selectedAutopause", true));
						UserSettingsStore.setSoundReminderEnabled(data.getBooleanExtra("selectedReminder", true));
						UserSettingsStore.setSoundVolume(data.getFloatExtra("selectedVolume", 0.75f));
						break;
					case FEEDBACK_RESULT:
						showProgress();
						// progressDialog here is the one showProgress created just above.
						FeedbackSender.send(data.getStringExtra("message"), new FeedbackCallback(this, progressDialog));
						break;
					case AVATAR_RESULT:
						// The uri of the picked image; a result without one is ignored.
						if (data.getData() != null) {
							handleAvatarUri(data.getData());
						}
						break;
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back pauses the application lifecycle before leaving, just as onUserLeaveHint does.
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// profile must be set before showName and uploadAvatar run below.
		profile = UserContext.getUser();
		UserSettings userSettings = UserSettingsStore.load();

		setupCountdownSpinner(userSettings.getCountdown());

		autopauseButton = (Switch) findViewById(R.id.settings_btn_autopause);
		// Set before the listener, so the stored value is not written back.
		setAutopauseChecked(userSettings.isAutopause());
		autopauseButton.setOnCheckedChangeListener(new SettingsNotificationListener(this));

		showName();
		uploadAvatar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a logged-in user the screen closes and MainActivity is brought back.
		if (!UserContext.isLoggedIn()) {
			finish();
			Intent startMain = new Intent(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and drops the screens
			// above it instead of starting a new one.
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivity(startMain);
		}
		// Runs even after finish, so every onResume resumes the lifecycle.
		AerobiaLifecycle.getInstance().resumeLifecycle();
	}

	@Override
	protected void onUserLeaveHint() {
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onUserLeaveHint();
	}
}
