/*
 * A response for one workout: a ResponseInfo status, the WorkoutWrapper summary, and lists of
 * Trackpoint samples and Lap records. getStatus returns info, so ResponseInfo.isResultOk can check
 * it. Both lists are stored and returned as given, and either may be null.
 */
package lv.scada.aerobia.server.model;

import java.util.List;

public class WorkoutSingle implements StatusProvider {
	private ResponseInfo info;
	private WorkoutWrapper workout;
	private List<Trackpoint> trackpoints;
	private List<Lap> laps;

	public ResponseInfo getInfo() {
		return info;
	}

	public void setTrackpoints(List<Trackpoint> trackpoints) {
		this.trackpoints = trackpoints;
	}

	public void setWorkout(WorkoutWrapper workout) {
		this.workout = workout;
	}

	public void setInfo(ResponseInfo info) {
		this.info = info;
	}

	public WorkoutWrapper getWorkout() {
		return workout;
	}

	public void setLaps(List<Lap> laps) {
		this.laps = laps;
	}

	public List<Trackpoint> getTrackpoints() {
		return trackpoints;
	}

	@Override
	public Status getStatus() {
		return getInfo();
	}

	public List<Lap> getLaps() {
		return laps;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("WorkoutSingle {");

		sb.append("info: ").append(info).append(", ");
		sb.append("workout: ").append(workout).append(", ");
		sb.append("trackpoints: ");

		if (trackpoints != null) {
			boolean first = true;
			for (Trackpoint trackpoint : trackpoints) {
				if (first) {
					first = false;
				} else {
					sb.append(", ");
				}
				sb.append(trackpoint);
			}
		}

		// A comma always separates the trackpoint entries from the lap entries, which follow
		// directly after it.
		sb.append(", ");

		// A null lap list adds nothing before the closing brace.
		if (laps != null) {
			boolean first = true;
			for (Lap lap : laps) {
				if (first) {
					first = false;
				} else {
					sb.append(", ");
				}
				sb.append(lap);
			}
		}

		sb.append('}');
		return sb.toString();
	}

}
