/*
 * A RetryException subtype that can be created empty or around a cause, whose message it takes.
 */
package lv.scada.aerobia.util;

public class RetryCauseException extends RetryException {

    public RetryCauseException() {
    }

    public RetryCauseException(Throwable throwable) {
        super(throwable);
    }

}
