/*
 * Database function that stores one processed track point and then deletes the record keyed by
 * startTime. writeSession runs movement handling, distance and lap updates, listener notification
 * and the location insert on the same db handle, in that order; with a null session only the
 * delete runs.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.DbOperations;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.util.GeoUtils;

class TrainingWriter implements DbFunction {

	private final TrackPoint2 session;
	private final Training training;
	private final boolean forceSave;
	private final long startTime;

	TrainingWriter(final TrackPoint2 session, final Training training,
	               final boolean forceSave, final long startTime) {
		this.session = session;
		this.training = training;
		this.forceSave = forceSave;
		this.startTime = startTime;
	}

	public Void writeSession(final SqlDatabase db) {
		if (session != null) {
			LocationProcessor.handleMovement(db, session, training, forceSave);
			final float distance = session.getDistance();
			// Zero or negative getDistance() values add no distance and handle no lap.
			if (0 < distance) {
				// Distance is credited to the training named by the point's parent id, and the lap
				// check runs only after that update.
				final long trainingId = session.getParentId();
				TrainingDao.addDistance(db, trainingId, distance);
				LocationProcessor.handleLap(db, trainingId, session);
			}
			GeoUtils.setCurrentUser(session);
			LocationProcessor.notifyListeners(session);
			LocationDao.insertLocation(db, session);
		}
		DbOperations.deleteById(db, startTime);
		return null;
	}

	@Override
	public Object perform(final SqlDatabase db) {
		return writeSession(db);
	}

}
