/*
 * Database job run right after login that calls TrainingDao.reassignUser with -1 and the logged-in
 * user's id. deliver ignores the outcome, so nothing reports back.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.db.AsyncDbTask;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;

class ChangeOwnershipCallback implements AsyncDbTask {
    final SessionEventListener owner;
    private final int ownerId;

    ChangeOwnershipCallback(final SessionEventListener owner, final int ownerId) {
        this.owner = owner;
        this.ownerId = ownerId;
    }

    @Override
    public Object perform(SqlDatabase db) {
        return setOwnership(db);
    }

    @Override
    public void deliver(JobResult result) {
        // No Op.
    }

    /**
     * Passes -1 first and the id second, the reverse order of TimedOwnershipCallback.
     */
    public Void setOwnership(final SqlDatabase db) {
        TrainingDao.reassignUser(db, -1L, ownerId);
        return null;
    }
}
