/*
 * Fills distance cells with two-decimal values. Overviews print the stored distance unscaled,
 * while live summaries divide the training's distance by 1000 first.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import java.text.DecimalFormat;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.Strings;

/**
 * Formatter for distance cells.
 */
public class DistanceFormatter extends CellFormatter {
  private final DecimalFormat decimalFormat = Strings.createDecimalFormat("0.00");

  public DistanceFormatter(Resources resources) {
    super(resources);
  }

  @Override
  protected String initialText() {
    return resources.getString(R.string.training_txt_distance_initial);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    return decimalFormat.format(overview.getDistance());
  }

  @Override
  protected String formatSummary(final TrainingSummary summary) {
    // The scaling applies only to live trainings: for example, 1500 becomes 1.5 and prints as
    // 1.50.
    final float distance = summary.getTraining().getDistance() / 1000.0F;
    return decimalFormat.format(distance);
  }
}
