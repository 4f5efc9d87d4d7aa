package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Formatter for time cells.
 */
public class TimeFormatter extends CellFormatter {

  public TimeFormatter(Resources resources) {
    super(resources);
  }

  @Override
  protected String initialText() {
    return resources.getString(R.string.training_txt_time_initial);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    return TimeUtils.formatDuration(overview.getDuration());
  }

  @Override
  protected String formatSummary(final TrainingSummary summary) {
    // The other formatters treat the active duration as milliseconds, but here it goes to
    // formatDuration unconverted.
    return TimeUtils.formatDuration(TrainingUtil.getActiveDuration(summary.getTraining()));
  }
}
