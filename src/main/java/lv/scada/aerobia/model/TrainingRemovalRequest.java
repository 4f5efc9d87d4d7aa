/*
 * Carries the ids needed to delete one training; the local and server ids have setters so they can
 * be filled in after construction, while the user id and the deletable flag stay fixed.
 */
package lv.scada.aerobia.model;

/**
 * What to delete: the local training id and the server workout id, -1 where unknown. WorkoutDeleter
 * fills in the missing one when it can.
 */
public class TrainingRemovalRequest {
    private long localId;
    private final int userId;
    private int serverId;
    private final boolean deletable;

    public TrainingRemovalRequest(long localId, int userId, int serverId, boolean deletable) {
        this.localId = localId;
        this.userId = userId;
        this.serverId = serverId;
        this.deletable = deletable;
    }

    public boolean hasLocalId() {
        // Any non-negative value counts as known, so 0 is a valid id and only negatives such as -1
        // read as unknown; hasServerId keeps the same rule.
        return localId >= 0;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public boolean hasServerId() {
        return serverId >= 0;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDeletable() {
        return deletable;
    }
}
