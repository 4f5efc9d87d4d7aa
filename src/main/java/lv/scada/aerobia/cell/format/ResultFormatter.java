package lv.scada.aerobia.cell.format;

import android.content.res.Resources;

import lv.scada.aerobia.cell.error.ResultCellException;
import lv.scada.aerobia.model.TrainingStats;

/**
 * Base formatter for cells that can not be used as training result cells.
 */
public abstract class ResultFormatter extends CellFormatter {
  protected ResultFormatter(Resources resources) {
    super(resources);
  }

  /**
   * Subclasses only supply the live training side; every overview request fails with
   * ResultCellException, so callers must be ready to catch it.
   */
  @Override
  public String formatOverview(final TrainingStats overview) throws ResultCellException {
    throw new ResultCellException();
  }

}
