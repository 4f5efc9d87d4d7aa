/*
 * Fills count cells from a summary's total value, printed with no decimal places. Overviews and
 * missing trainings show the unknown text.
 */
package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import java.text.DecimalFormat;

import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.Strings;

/**
 * Formatter for count cells.
 */
public class CountFormatter extends CellFormatter {
  private final DecimalFormat decimalFormat = Strings.createDecimalFormat("0");

  public CountFormatter(Resources resources) {
    super(resources);
  }

  @Override
  protected String initialText() {
    return unknownText();
  }

  @Override
  public String formatOverview(final TrainingStats overview) {
    return unknownText();
  }

  @Override
  protected String formatSummary(final TrainingSummary summary) {
    // Zero or negative totals count as no data, so 0.0 shows the unknown text while 3.6 prints
    // with no fraction digits.
    return summary.getTotalValue() > 0.0F ? decimalFormat.format(summary.getTotalValue()) : unknownText();
  }
}
