/*
 * Pairs a received flag with a WorkoutDetailRequest; LoginTask sets the flag false only for the
 * offline fallback, and the user may be null with either flag value.
 */
package lv.scada.aerobia.server.request;

import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;

public class UserResult {

    private final boolean success;
    private final WorkoutDetailRequest user;

    public UserResult(boolean success, WorkoutDetailRequest user) {
        this.success = success;
        this.user = user;
    }

    public boolean getSuccess() {
        return success;
    }

    public WorkoutDetailRequest getUser() {
        return user;
    }
}
