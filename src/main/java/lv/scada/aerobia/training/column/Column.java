/*
 * Describes one training display cell: two ids, a caption, and two formatValue methods that turn
 * either a TrainingSummary or a TrainingStats into text, each with its own checked exception.
 */
package lv.scada.aerobia.training.column;

import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.cell.error.ActiveCellException;
import lv.scada.aerobia.cell.error.ResultCellException;

public interface Column {

  int getId();

  int getValueId();

  String getCaption();

  String formatValue( TrainingSummary trainingSummary ) throws ActiveCellException;

  String formatValue( TrainingStats trainingStats ) throws ResultCellException;
}
