package lv.scada.aerobia.server.model;

/**
 * localId is not parcelled; unparcelling yields a plain WorkoutWrapper.
 */
public class WorkoutWrapper$Local extends WorkoutWrapper {

    private final long localId;

    public WorkoutWrapper$Local(long localId) {
        this.localId = localId;
    }

    public long getLocalId() {
        return localId;
    }

}
