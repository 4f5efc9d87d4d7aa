/*
 * Fills min/max cells from overviews only, joining climb and descent as "climb / descent". For
 * live trainings, ActiveTrainingFormatter throws ActiveCellException.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.model.TrainingStats;

/**
 * Formatter for min/max cells.
 */
public class MinMaxFormatter extends ActiveTrainingFormatter {
  public MinMaxFormatter(Resources resources) {
    super(resources);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    return new StringBuilder(String.valueOf(overview.getClimb())).append(" / ").append(overview.getDescent()).toString();
  }
}
