package lv.scada.aerobia.activity.map;

/**
 * Callback interface with a single argument-free failure notification.
 */
public interface ImageCallback {
    public void onFailure();
}
