/*
 * Fills calorie cells. Overviews print the stored calorie count as is. Live summaries compute
 * calories from the summary's end value and the training's active duration in seconds. When the
 * training is missing, CellFormatter falls back to the calories initial string.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Formatter for calories cells.
 */
public class CaloriesFormatter extends CellFormatter {
  public CaloriesFormatter(Resources resources) {
    super(resources);
  }

  @Override
  protected String initialText() {
    return resources.getString(R.string.training_txt_calories_initial);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    return String.valueOf(overview.getCalories());
  }

  @Override
  protected String formatSummary(final TrainingSummary summary) {
    // Active duration in whole seconds, truncated, e.g. 59999 ms becomes 59.
    final long seconds = TrainingUtil.getActiveDuration(summary.getTraining()) / 1000L;

    // The end value is passed through unchanged, so any rounding of the result is left to
    // calculateCaloriesForUser.
    return String.valueOf(TrainingUtil.calculateCaloriesForUser(summary.getEndValue(), seconds));
  }
}
