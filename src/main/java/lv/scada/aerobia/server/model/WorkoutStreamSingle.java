/*
 * A response holding a ResponseInfo status and one WorkoutWrapper, with no trackpoints or laps.
 * getStatus returns info, so ResponseInfo.isResultOk can check it before getWorkout is used.
 */
package lv.scada.aerobia.server.model;

public class WorkoutStreamSingle implements StatusProvider {
    private ResponseInfo info;
    private WorkoutWrapper workout;

	public ResponseInfo getInfo() {
		return info;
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

    @Override
    public Status getStatus() {
        return getInfo();
    }

   

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("WorkoutStreamSingle {");
		
		sb.append("info: ").append(info).append(", ");
		// A null workout prints as null.
		sb.append("workout: ").append(workout);		
        
		sb.append('}');
		return sb.toString();
	}
}
