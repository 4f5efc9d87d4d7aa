/*
 * Checked exception carrying only a caller-supplied message; it extends Exception directly, not
 * CellException.
 */
package lv.scada.aerobia.cell.error;

public class CellMessageException extends Exception {
  public CellMessageException(String message) {
    super(message);
  }
}
