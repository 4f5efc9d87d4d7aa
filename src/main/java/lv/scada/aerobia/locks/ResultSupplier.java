package lv.scada.aerobia.locks;

/**
 * Callback interface that supplies the result of some operation.
 */
public interface ResultSupplier<O> {

    /**
     * Called once while the caller holds a lock; its result is passed back unchanged.
     */
    O get();

}
