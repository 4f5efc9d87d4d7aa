/*
 * Callbacks RetryHelper drives: produce a state, recover from a failure state, and restore at the
 * end.
 */
package lv.scada.aerobia.util;

public interface Retryable<T, D extends Enum<?>> {

    RetryState<T, D> nextState() throws RetryException;

    void attemptRecovery(D failState, T value) throws RetryException;

    void restore(D failState, T value);

}
