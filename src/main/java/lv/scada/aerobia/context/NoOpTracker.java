/*
 * Tracker that ignores every call and reports itself as never active.
 */
package lv.scada.aerobia.context;

public final class NoOpTracker implements Tracker {

    @Override
    public void start() {
    }

    @Override
    public void setValue(int value) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void stop() {
    }

}
