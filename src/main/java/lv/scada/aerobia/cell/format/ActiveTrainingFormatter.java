package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.cell.error.ActiveCellException;
import lv.scada.aerobia.model.TrainingSummary;

/**
 * Base formatter for cells that can not be used as active training cells.
 */
public abstract class ActiveTrainingFormatter extends CellFormatter {
  protected ActiveTrainingFormatter(Resources resources) {
    super(resources);
  }

  /**
   * formatTraining below always throws, so this text is reached only if a subclass overrides
   * formatTraining again.
   */
  @Override
  protected String initialText() {
    return unknownText();
  }

  /**
   * Not supported by this type of formatter.
   *
   * @param summary not used.
   * @throws ActiveCellException always.
   */
  @Override
  public String formatTraining(final TrainingSummary summary) throws ActiveCellException {
    throw new ActiveCellException();
  }

  /**
   * Not supported by this type of formatter.
   *
   * @param summary not used.
   * @throws ActiveCellException always.
   */
  @Override
  protected String formatSummary(final TrainingSummary summary) throws ActiveCellException {
    throw new ActiveCellException();
  }
}
