/*
 * Checked CellException with a fixed message, thrown by ActiveTrainingFormatter when it is asked
 * to format a live training.
 */
package lv.scada.aerobia.cell.error;

public class ActiveCellException extends CellException {
  public ActiveCellException() {
    super("This cell can not be used as an active training cell");
  }
}
