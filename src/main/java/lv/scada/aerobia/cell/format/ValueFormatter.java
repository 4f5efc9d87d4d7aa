/*
 * Shows the overview's maximum speed as a two-decimal number; for example, 12.5 prints as 12.50.
 * For live trainings, ActiveTrainingFormatter throws ActiveCellException.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import java.text.DecimalFormat;

import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.util.Strings;

/**
 * Formatter for value training cells.
 */
public class ValueFormatter extends ActiveTrainingFormatter {
  private final DecimalFormat decimalFormat = Strings.createDecimalFormat("0.00");

  public ValueFormatter(Resources resources) {
    super(resources);
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    return decimalFormat.format(overview.getMaxSpeed());
  }
}
