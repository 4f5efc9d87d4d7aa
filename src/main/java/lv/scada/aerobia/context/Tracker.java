/*
 * Contract for a progress tracker: start it, feed it integer values, ask whether it is active,
 * stop it.
 */
package lv.scada.aerobia.context;

public interface Tracker {

    void start();

    void setValue(int value);

    boolean isActive();

    void stop();

}
