/*
 * Final class whose instances each hold their own private lock object.
 */
package lv.scada.aerobia.context2;

public final class Mutex {

    private final Object lock;

    {
        this.lock = new Object();
    }

}
