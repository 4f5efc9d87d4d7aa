/*
 * Fills result speed cells with the summary's start value, converted by msToKmh and printed to two
 * decimals. For overviews, ResultFormatter throws ResultCellException.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import java.text.DecimalFormat;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Formatter for result speed cells.
 */
public class SpeedResultFormatter extends ResultFormatter {
  private final DecimalFormat decimalFormat = Strings.createDecimalFormat("0.00");

  public SpeedResultFormatter(Resources resources) {
    super(resources);
  }

  @Override
  protected String initialText() {
    return resources.getString(R.string.training_txt_speed_initial);
  }

  @Override
  protected String formatSummary(final TrainingSummary summary) {
    final Training t = summary.getTraining();
    final float pace = TrainingUtil.msToKmh(summary.getStartValue());
    // A training that is auto-paused or has a pause recorded prints 0.00 here, whereas
    // PaceResultFormatter shows the unknown text in the same case.
    final float speed = t.isAutoPause() || t.hasPausedAt() ? 0.0F : pace;

    return decimalFormat.format(speed);
  }
}
