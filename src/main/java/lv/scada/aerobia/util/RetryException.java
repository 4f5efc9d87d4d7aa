/*
 * Checked exception used by the retry helpers; its Throwable constructor reuses the cause's
 * message as its own message.
 */
package lv.scada.aerobia.util;

public class RetryException extends Exception {

    public RetryException() {
    }

    public RetryException(String detailMessage) {
        super(detailMessage);
    }

    public RetryException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }

}
