/*
 * Shows the overview's maximum speed through formatPace, and values under 0.5 show the unknown
 * text. For live trainings, ActiveTrainingFormatter throws ActiveCellException.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Formatter for rate training cells.
 */
public class RateFormatter extends ActiveTrainingFormatter {
  public RateFormatter(Resources resources) {
    super(resources);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    final float pace = overview.getMaxSpeed();
    return pace < 0.5f ? unknownText() : TrainingUtil.formatPace(pace);
  }

}
