/*
 * Shows overview elevation as "min / max" without number formatting. For live trainings,
 * ActiveTrainingFormatter throws ActiveCellException.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.model.TrainingStats;

/**
 * Formatter for range cells.
 */
public class RangeFormatter extends ActiveTrainingFormatter {
  public RangeFormatter(Resources resources) {
    super(resources);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    return new StringBuilder(String.valueOf(overview.getElevationMin())).append(" / ").append(overview.getElevationMax()).toString();
  }
}
