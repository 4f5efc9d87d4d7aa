/*
 * Database job run before logout that calls TrainingDao.reassignUser with the given value first
 * and -1 second, the reverse order of ChangeOwnershipCallback. deliver ignores the outcome.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.db.AsyncDbTask;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;

class TimedOwnershipCallback implements AsyncDbTask {
    final SessionEventListener owner;
    /**
     * SessionEventListener passes the current user id here.
     */
    private final long timestamp;

    TimedOwnershipCallback(final SessionEventListener owner, final long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public Object perform(SqlDatabase db) {
        return setOwnership(db);
    }

    @Override
    public void deliver(JobResult result) {
        // No Op.
    }

    public Void setOwnership(final SqlDatabase db) {
        TrainingDao.reassignUser(db, timestamp, -1L);
        return null;
    }
}
