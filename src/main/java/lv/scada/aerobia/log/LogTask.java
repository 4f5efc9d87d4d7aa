/*
 * Callback run by AerobiaLog.runInContext; its return value is passed back to the caller.
 */
package lv.scada.aerobia.log;

public interface LogTask<O> {
    O call();
}
