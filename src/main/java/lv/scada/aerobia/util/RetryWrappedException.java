/*
 * A RetryException that wraps a cause and takes the cause's message.
 */
package lv.scada.aerobia.util;

public class RetryWrappedException extends RetryException {

    public RetryWrappedException(Throwable throwable) {
        super(throwable);
    }

}
