/*
 * Runs a supplier under a lock acquired with a timeout. A timeout or an interruption while waiting
 * becomes a RetryCauseException.
 */
package lv.scada.aerobia.locks;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import lombok.SneakyThrows;
import lv.scada.aerobia.util.RetryCauseException;

public class TimedLocks {

    @SneakyThrows
    public static <O> O withTimedLock(Lock lock, long timeout, TimeUnit unit, ResultSupplier<O> supplier) {
        try {
            if (!lock.tryLock(timeout, unit)) {
                throw new RetryCauseException();
            }
            // Unlocking sits in its own finally, so it runs only after tryLock succeeded.
            try {
                return supplier.get();
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException cause) {
            throw new RetryCauseException(cause);
        }
    }

}
