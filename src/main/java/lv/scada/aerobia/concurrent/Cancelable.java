/*
 * Lets work poll whether it was cancelled; Job answers from its volatile flag.
 */
package lv.scada.aerobia.concurrent;

public interface Cancelable {
	boolean isCanceled();
}
