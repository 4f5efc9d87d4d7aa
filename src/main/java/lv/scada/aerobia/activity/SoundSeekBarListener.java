/*
 * Volume slider listener for the sound settings screen. When the user lets go of the slider, it
 * plays the current hour and minute through the sound manager in the saved language, at a volume
 * taken from the slider position.
 */
package lv.scada.aerobia.activity;

import android.widget.SeekBar;

import java.util.Calendar;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.audio.CancelToken;
import lv.scada.aerobia.audio.SoundManager;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;

class SoundSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final SettingsSoundActivity activity;

  SoundSeekBarListener(SettingsSoundActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    SoundManager soundManager = AerobiaApplication.getSoundManager();
    // Without a sound manager, no preview plays.
    if (soundManager != null) {
      Language value = UserSettingsStore.load().getLanguage();
      Calendar calendar = Calendar.getInstance();
      final String audioTag = "SettingsSoundActivity#Sound";
      // Stopping by the same tag first keeps repeated releases from stacking previews.
      soundManager.stopByTag(audioTag);
      // Volume is progress over max, so a progress of 30 on a max of 100 gives 0.3.
      soundManager.playTime(value, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0,
          audioTag, (float) seekBar.getProgress() / seekBar.getMax(), true, false,
          CancelToken.NONE, null);
    }
  }
}
