/*
 * Fills speed cells with two-decimal numbers. Overviews print the stored average speed as is. Live
 * summaries divide distance by active seconds and convert the result with msToKmh. Unlike
 * PaceFormatter, there is no 0.5 floor, so a stationary training prints 0.00 rather than the
 * unknown text.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import java.text.DecimalFormat;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.TrainingUtil;

/**
* Formatter for speed cells.
*/
public class SpeedFormatter extends CellFormatter {
  private final DecimalFormat decimalFormat = Strings.createDecimalFormat("0.00");

  public SpeedFormatter(Resources resources) {
    super(resources);
  }

  @Override
  protected String initialText() {
    return resources.getString(R.string.training_txt_speed_average_initial);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    return decimalFormat.format(overview.getAverageSpeed());
  }

  @Override
  protected String formatSummary(final TrainingSummary summary) {
    final Training t = summary.getTraining();
    final long seconds = TrainingUtil.getActiveDuration(t) / 1000L;
    // Guards the division below against a zero divisor.
    if (seconds <= 0) {
      return initialText();
    }
    final float pace = TrainingUtil.msToKmh(t.getDistance() / seconds);

    // Under one second falls back to the initial text; other values print as numbers.
    return decimalFormat.format(pace);
  }
}
