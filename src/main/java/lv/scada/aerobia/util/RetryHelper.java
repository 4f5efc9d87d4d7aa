/*
 * Drives a Retryable. It calls nextState; while the returned state is non-null, it calls
 * attemptRecovery with that state and value and then asks for the next state again. A null state
 * ends the loop, and so does reaching the retry limit. After the loop, restore receives the last
 * state, null or not, and that state's value is returned. A RetryException thrown by nextState
 * propagates to the caller.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.log.AerobiaLog;

public class RetryHelper {

    public static final int DEFAULT_RETRY_COUNT = 2;

    @SuppressWarnings("unchecked")
    public static <T, D extends Enum<?>> T runWithRetry(Retryable<T, D> task) throws RetryException {
        int tryRound = 0;
        RetryState<T, D> prevState = null;
        String retryTag = "Retry";

        for (;;) {
            if (prevState != null) {
                AerobiaLog.info(retryTag, "Retry N{0}. Try to recover....", String.valueOf(tryRound));
                try {
                    task.attemptRecovery(prevState.getState(), prevState.getValue());
                } catch (RetryException e) {
                    AerobiaLog.error(retryTag, e, "Unable to recover");
                    // A RetryException from recovery returns the last value at once, without
                    // calling restore.
                    return prevState.getValue();
                } catch (Exception e) {
                    // Any other exception is only logged, and the loop still asks for the next
                    // state.
                    AerobiaLog.error(retryTag, e, "Recovering attempt failed");
                }
            }

            prevState = task.nextState();
            // The post-increment applies the limit after the check. With DEFAULT_RETRY_COUNT 2,
            // tryRound goes 0, 1, then 2 stops the loop, so nextState runs at most three times and
            // attemptRecovery at most twice.
            if (prevState.getState() == null || tryRound++ >= DEFAULT_RETRY_COUNT) {
                break;
            }
        }

        task.restore(prevState.getState(), prevState.getValue());

        return prevState.getValue();
    }

}
