package lv.scada.aerobia.locks;

import lv.scada.aerobia.util.RetryException;

/**
 * Callback interface that supplies the result of some operation.
 */
public interface ResultSupplier<O> {

    /**
     * Called once while the caller holds a lock; its result is passed back unchanged.
     */
    O get() throws RetryException;

}
