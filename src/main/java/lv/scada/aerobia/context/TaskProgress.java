/*
 * Tracker that records the last value passed to setValue and reports active only after activate is
 * called. start and stop leave both volatile fields untouched, and nothing here sets running back
 * to false.
 */
package lv.scada.aerobia.context;

public class TaskProgress implements Tracker {

    private volatile boolean running;

    private volatile int value;

    @Override
    public void start() {
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean isActive() {
        return running;
    }

    @Override
    public void stop() {
    }

    public void activate() {
        this.running = true;
    }

    public int getValue() {
        return value;
    }

}
