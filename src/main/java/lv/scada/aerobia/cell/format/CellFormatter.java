package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.R;
import lv.scada.aerobia.cell.error.ActiveCellException;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.util.Strings;

/**
 * Formatter for training cells.
 */
public abstract class CellFormatter implements CellValueFormatter {

  protected final Resources resources;

  /**
   * Get initial text for this formatter.
   *
   * @return initial text for formatter.
   */
  protected abstract String initialText();

  protected CellFormatter(Resources resources) {
    this.resources = resources;
  }

  /**
   * Format training summary to it's text representation.
   *
   * @param summary training summary.
   * @return text representation of data in summary.
   */
  @Override
  public String formatTraining(final TrainingSummary summary) throws ActiveCellException {
    final String text;
    // A summary without a training counts as absent, which lets formatSummary rely on a non-null
    // training.
    final boolean hasSummary = summary != null && summary.getTraining() != null;

    if (hasSummary) {
      text = formatSummary(summary);
    } else {
      text = initialText();
    }

    // Blank output from either branch is replaced by the unknown placeholder, so an empty value is
    // shown as unknown.
    return Strings.isBlank(text) ? unknownText() : text;
  }

  /**
   * Get unknown text for this cell.
   *
   * @return unknown text.
   */
  protected String unknownText() {
    return resources.getString(R.string.global_value_unknown);
  }

  /**
   * Format training summary for further processing.
   * Training is guaranteed to be not null.
   *
   * @param summary training summary with valid training object.
   * @return String representation of training summary.
   */
  protected abstract String formatSummary(final TrainingSummary summary) throws ActiveCellException;
}
