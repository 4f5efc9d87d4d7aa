/*
 * Shows sound setting switches and a volume slider seeded from intent extras, and on OK returns
 * every setting to the caller as a RESULT_OK intent under the same extra keys. A switch whose
 * extra is absent starts on, and a missing volume starts at 0.75. Volume travels as a fraction of
 * the seek bar's maximum. Leaving by back returns without calling setResult.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.OkActionActivity;

import org.jraf.android.backport.switchwidget.Switch;

public class SettingsSoundActivity extends OkActionActivity {

	public SettingsSoundActivity() {
		super(R.string.settings_sound_caption);
	}
	
	@Override
	protected void onOkAction() {
		Intent intent = new Intent();
		Switch kmButton = (Switch) findViewById(R.id.settings_sound_btn_km);
		intent.putExtra("selectedKM", kmButton.isChecked());
		Switch lapTimeButton = (Switch) findViewById(R.id.settings_sound_btn_lap_time);
		intent.putExtra("selectedLapTime", lapTimeButton.isChecked());
		Switch totalTimeButton = (Switch) findViewById(R.id.settings_sound_btn_total_time);
		intent.putExtra("selectedTotalTime", totalTimeButton.isChecked());
		Switch countDownButton = (Switch) findViewById(R.id.settings_sound_btn_count_down);
		intent.putExtra("selectedCountDown", countDownButton.isChecked());
		Switch autopauseButton = (Switch) findViewById(R.id.settings_sound_btn_autopause);
		intent.putExtra("selectedAutopause", autopauseButton.isChecked());
		Switch reminderButton = (Switch) findViewById(R.id.settings_sound_btn_reminder);
		intent.putExtra("selectedReminder", reminderButton.isChecked());
		SeekBar volumeButton = (SeekBar) findViewById(R.id.settings_sound_btn_volume);
		// Progress is divided by the bar's maximum to give a fraction from 0 to 1, e.g. 60 of 100
		// yields 0.6. The float casts avoid integer division, which would give 0 for any progress
		// below the maximum.
		intent.putExtra("selectedVolume", (float) volumeButton.getProgress() / (float) volumeButton.getMax());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onBackPressed() {
		// Back and onUserLeaveHint pause the shared AerobiaLifecycle, which onResume resumes when
		// this screen returns.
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
		setContentView(R.layout.settings_sound_activity);

		Switch kmButton = (Switch) findViewById(R.id.settings_sound_btn_km);
		boolean selectedKM = getIntent().getBooleanExtra("selectedKM", true);
		kmButton.setChecked(selectedKM);
		
		Switch lapTimeButton = (Switch) findViewById(R.id.settings_sound_btn_lap_time);
		boolean selectedLapTime = getIntent().getBooleanExtra("selectedLapTime", true);
		lapTimeButton.setChecked(selectedLapTime);
		
		Switch totalTimeButton = (Switch) findViewById(R.id.settings_sound_btn_total_time);
		boolean selectedTotalTime = getIntent().getBooleanExtra("selectedTotalTime", true);
		totalTimeButton.setChecked(selectedTotalTime);
		
		Switch countDownButton = (Switch) findViewById(R.id.settings_sound_btn_count_down);
		boolean selectedCountDown = getIntent().getBooleanExtra("selectedCountDown", true);
		countDownButton.setChecked(selectedCountDown);
		
		Switch autopauseButton = (Switch) findViewById(R.id.settings_sound_btn_autopause);
		boolean selectedAutopause = getIntent().getBooleanExtra("selectedAutopause", true);
		autopauseButton.setChecked(selectedAutopause);
		
		Switch reminderButton = (Switch) findViewById(R.id.settings_sound_btn_reminder);
		boolean selectedReminder = getIntent().getBooleanExtra("selectedReminder", true);
		reminderButton.setChecked(selectedReminder);
		
		SeekBar volumeButton = (SeekBar) findViewById(R.id.settings_sound_btn_volume);
		float selectedVolume = getIntent().getFloatExtra("selectedVolume", 0.75f);
		// The stored fraction is scaled back to the bar's range and truncated, e.g. 0.75 with a
		// maximum of 100 gives 75. With a maximum of 20, a fraction of 0.33 gives 6, which comes
		// back as 0.3.
		volumeButton.setProgress((int) ((float) volumeButton.getMax() * selectedVolume));
		volumeButton.setOnSeekBarChangeListener(new SoundSeekBarListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AerobiaLifecycle.getInstance().resumeLifecycle();
	}
}
