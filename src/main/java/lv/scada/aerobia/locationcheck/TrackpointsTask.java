/*
 * Database read that turns a batch of stored locations into server trackpoints with their starting
 * offset, by delegating to TrainingObserver.buildTrackpoints with the training start time.
 */
package lv.scada.aerobia.locationcheck;

import java.util.List;

import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;

class TrackpointsTask implements DbFunction<TrackpointsHolder> {
	private final List points;
	private final long startTime;

	TrackpointsTask(List points, long startTime) {
		this.points = points;
		this.startTime = startTime;
	}

	public TrackpointsHolder buildTrackpoints(SqlDatabase db) {
		return TrainingObserver.buildTrackpoints(db, points, startTime);
	}

	@Override
	public TrackpointsHolder perform(SqlDatabase db) {
		return buildTrackpoints(db);
	}
}
