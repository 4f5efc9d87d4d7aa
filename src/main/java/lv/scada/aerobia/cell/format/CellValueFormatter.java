package lv.scada.aerobia.cell.format;

import lv.scada.aerobia.cell.error.ActiveCellException;
import lv.scada.aerobia.cell.error.ResultCellException;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;

/**
 * Every cell formatter answers both live training and overview requests; one that supports only
 * one side throws the matching checked exception for the other.
 */
public interface CellValueFormatter {
  /**
   * Format training summary to it's text representation.
   *
   * @param summary training summary.
   * @return text representation of the training data.
   */
  String formatTraining(final TrainingSummary summary) throws ActiveCellException;

  /**
   * Format training overview to it's text representation.
   *
   * @param overview training overview.
   * @return text representation of the data in training overview.
   */
  String formatOverview(final TrainingStats overview) throws ResultCellException;
}
