/*
 * Carries a success flag together with a WorkoutGroupRequest item; both fields are final, set once
 * by the constructor and read through getters.
 */
package lv.scada.aerobia.server.request;

import lv.scada.aerobia.server.model.responses.WorkoutGroupRequest;

public class ItemResult {

    private final boolean success;
    private final WorkoutGroupRequest item;

    public ItemResult(boolean success, WorkoutGroupRequest item) {
        this.success = success;
        this.item = item;
    }

    public boolean getSuccess() {
        return success;
    }

    public WorkoutGroupRequest getItem() {
        return item;
    }
}
