/*
 * A Cancelable whose isCanceled always returns false.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.concurrent.Cancelable;

class NeverCanceled implements Cancelable {
    @Override
    public boolean isCanceled() {
        return false;
    }
}
