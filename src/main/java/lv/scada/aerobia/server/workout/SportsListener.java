/*
 * Notified when a sports fetch job finishes, whether or not anything was stored.
 */
package lv.scada.aerobia.server.workout;

public interface SportsListener {

    void onComplete();
}
