/*
 * Receives the outcome of a workout deletion from WorkoutDeleter.
 */
package lv.scada.aerobia.server.workout2;

public interface WorkoutDeleteListener {
    /**
     * Operation result.
     */
    void onResult(boolean success, String error);

    void onLocalDeleted();
}
