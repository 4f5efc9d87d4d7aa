/*
 * Shows average and maximum heart rate from an overview as "avg / max". For live trainings,
 * ActiveTrainingFormatter throws ActiveCellException.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.model.TrainingStats;

/**
 * Formatter for optional range cells.
 */
public class OptionalRangeFormatter extends ActiveTrainingFormatter {
  public OptionalRangeFormatter(Resources resources) {
    super(resources);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    final int first = overview.getAverageHeartRate();
    final int second = overview.getMaximumHeartRate();

    // Only both values being zero counts as no data, so 0 and 150 still prints "0 / 150".
    return first == 0 && second == 0 ? unknownText() : new StringBuilder(String.valueOf(first)).append(" / ").append(second).toString();
  }
}
