/*
 * Fills result pace cells from the summary's start value, converted by msToKmh and formatted with
 * formatPace. For overviews, ResultFormatter throws ResultCellException.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Formatter for result pace cells.
 */
public class PaceResultFormatter extends ResultFormatter {
  public PaceResultFormatter(Resources resources) {
    super(resources);
  }

  @Override
  protected String initialText() {
    return unknownText();
  }

  @Override
  protected String formatSummary(final TrainingSummary summary) {
    final Training t = summary.getTraining();
    final float pace = TrainingUtil.msToKmh(summary.getStartValue());

    // When isAutoPause or hasPausedAt is true, or the converted value is under 0.5, the cell shows
    // the unknown text.
    return t.isAutoPause() || t.hasPausedAt() || pace < 0.5 ? unknownText() : TrainingUtil.formatPace(pace);
  }
}
