/*
 * Checked base exception carrying a message, extended by both the active and the result cell
 * errors.
 */
package lv.scada.aerobia.cell.error;

public class CellException extends Exception {
    public CellException(final String message) {
        super(message);
    }
}
