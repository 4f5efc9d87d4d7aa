/*
 * Checked CellException with a fixed message, thrown by ResultFormatter when it is asked to format
 * an overview.
 */
package lv.scada.aerobia.cell.error;

public class ResultCellException extends CellException {
  public ResultCellException() {
    super("This cell can not be used as a training result cell");
  }
}
