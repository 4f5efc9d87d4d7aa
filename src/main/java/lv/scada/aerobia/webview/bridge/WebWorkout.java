/*
 * Carries a workout's summary values to WebView JavaScript as read-only getters, built from the
 * server model's WorkoutWrapper by the static create factories. The single-item factory chooses
 * the class from the wrapper's runtime type: a WorkoutWrapper.Local becomes a WebLocalWorkout that
 * also holds its local id, and anything else becomes a plain WebWorkout. The list factory makes
 * that choice for each element and collects the results in a WebItemArrayList, which
 * WebWorkoutList and WebWorkoutSingle then pass to script. Timestamps are held as TinyCalendar
 * objects and leave only as the long returned by getMillis.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import java.util.List;

import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.TinyCalendar;

public class WebWorkout {

    private final int id;
    private final String name;
    private final String sport;
    private final int sportId;
    private final int postId;
    /**
     * startAt, createdAt and updatedAt must be non-null by the time their getters run, because
     * each getter calls getMillis on its field.
     */
    private final TinyCalendar startAt;
    private final float distance;
    private final float duration;
    private final int averageHeartRate;
    private final int maximumHeartRate;
    private final float maxSpeed;
    private final float averageSpeed;
    private final float averagePace;
    /**
     * The altitude and elevation values come in pairs, each plain field with an Alt twin. Both are
     * stored and exposed unchanged, and this class never derives one from the other.
     */
    private final float altitudeMin;
    private final float altitudeMinAlt;
    private final float altitudeMax;
    private final float altitudeMaxAlt;
    private final float elevationAscent;
    private final float elevationDescent;
    private final float elevationAscentAlt;
    private final float elevationDescentAlt;
    private final float totalTimeInSeconds;
    private final String dimension;
    private final int calories;
    private final String notes;
    private final TinyCalendar createdAt;
    private final TinyCalendar updatedAt;
    private final String sourceName;

    /**
     * Stores every argument as given, with no validation or unit conversion. Arguments are passed
     * by position from create and from WebLocalWorkout, and many neighbours share a type. Swapping
     * two floats such as maxSpeed and averageSpeed would still compile but would silently exchange
     * the values script sees.
     */
    public WebWorkout(int id, String name, String sport, int sportId, int postId, TinyCalendar startAt, float distance,
            float duration, int averageHeartRate, int maximumHeartRate, float maxSpeed, float averageSpeed,
            float averagePace, float altitudeMin, float altitudeMinAlt, float altitudeMax, float altitudeMaxAlt,
            float elevationAscent, float elevationDescent, float elevationAscentAlt, float elevationDescentAlt,
            float totalTimeInSeconds, String dimension, int calories, String notes, TinyCalendar createdAt, TinyCalendar updatedAt,
            String sourceName) {
        this.id = id;
        this.name = name;
        this.sport = sport;
        this.sportId = sportId;
        this.postId = postId;
        this.startAt = startAt;
        this.distance = distance;
        this.duration = duration;
        this.averageHeartRate = averageHeartRate;
        this.maximumHeartRate = maximumHeartRate;
        this.maxSpeed = maxSpeed;
        this.averageSpeed = averageSpeed;
        this.averagePace = averagePace;
        this.altitudeMin = altitudeMin;
        this.altitudeMinAlt = altitudeMinAlt;
        this.altitudeMax = altitudeMax;
        this.altitudeMaxAlt = altitudeMaxAlt;
        this.elevationAscent = elevationAscent;
        this.elevationDescent = elevationDescent;
        this.elevationAscentAlt = elevationAscentAlt;
        this.elevationDescentAlt = elevationDescentAlt;
        this.totalTimeInSeconds = totalTimeInSeconds;
        this.dimension = dimension;
        this.calories = calories;
        this.notes = notes;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.sourceName = sourceName;
    }

    /**
     * Returns null rather than an empty list when the input is null, so script must check for
     * null; an empty input gives an empty list. The list is presized to the input size and keeps
     * the input order. Each element goes through create(WorkoutWrapper), so a null element stays a
     * null entry. Example: three wrappers with the second a Local give [WebWorkout,
     * WebLocalWorkout, WebWorkout].
     */
    public static WebItemList<WebWorkout> create(List<WorkoutWrapper> workouts) {
        WebItemList<WebWorkout> workoutList = null;
        if (workouts != null) {
            workoutList = new WebItemArrayList<>(workouts.size());
            for (WorkoutWrapper workout : workouts) {
                workoutList.add(WebWorkout.create(workout));
            }
        }
        return workoutList;
    }

    /**
     * Returns null for null input. For a WorkoutWrapper.Local, the cast reaches getLocalId, which
     * becomes the trainingId, and the remaining values follow in the same order as the plain
     * branch. Any other subtype falls to the plain branch, so a subtype that needs its own bridge
     * class needs its own instanceof test here.
     */
    public static WebWorkout create(WorkoutWrapper workout) {
        if (workout == null) return null;
        return workout instanceof WorkoutWrapper.Local ?
                new WebLocalWorkout(((WorkoutWrapper.Local) workout).getLocalId(), workout.getId(), workout.getName(), workout.getSport(), workout.getSportId(), workout.getPostId(),
                        workout.getStartAt(), workout.getDistance(), workout.getDuration(), workout.getAverageHeartRate(), workout.getMaximumHeartRate(),
                        workout.getMaxSpeed(), workout.getAverageSpeed(), workout.getAveragePace(), workout.getAltitudeMin(), workout.getAltitudeMinAlt(),
                        workout.getAltitudeMax(), workout.getAltitudeMaxAlt(), workout.getElevationAscent(), workout.getElevationDescent(),
                        workout.getElevationAscentAlt(), workout.getElevationDescentAlt(), workout.getTotalTimeInSeconds(), workout.getDimension(),
                        workout.getCalories(), workout.getNotes(), workout.getCreatedAt(), workout.getUpdatedAt(), workout.getSourceName()) :
                new WebWorkout(workout.getId(), workout.getName(), workout.getSport(), workout.getSportId(), workout.getPostId(),
                        workout.getStartAt(), workout.getDistance(), workout.getDuration(), workout.getAverageHeartRate(), workout.getMaximumHeartRate(),
                        workout.getMaxSpeed(), workout.getAverageSpeed(), workout.getAveragePace(), workout.getAltitudeMin(), workout.getAltitudeMinAlt(),
                        workout.getAltitudeMax(), workout.getAltitudeMaxAlt(), workout.getElevationAscent(), workout.getElevationDescent(),
                        workout.getElevationAscentAlt(), workout.getElevationDescentAlt(), workout.getTotalTimeInSeconds(), workout.getDimension(),
                        workout.getCalories(), workout.getNotes(), workout.getCreatedAt(), workout.getUpdatedAt(), workout.getSourceName());
    }

    @JavascriptInterface
    public float getAltitudeMax() {
        return altitudeMax;
    }


    @JavascriptInterface
    public float getAltitudeMaxAlt() {
        return altitudeMaxAlt;
    }


    @JavascriptInterface
    public float getAltitudeMin() {
        return altitudeMin;
    }


    @JavascriptInterface
    public float getAltitudeMinAlt() {
        return altitudeMinAlt;
    }


    @JavascriptInterface
    public int getAverageHeartRate() {
        return averageHeartRate;
    }


    @JavascriptInterface
    public float getAveragePace() {
        return averagePace;
    }


    @JavascriptInterface
    public float getAverageSpeed() {
        return averageSpeed;
    }


    @JavascriptInterface
    public int getCalories() {
        return calories;
    }


    /**
     * Exposes the creation time as the long from TinyCalendar.getMillis. A long crosses the
     * JavaScript bridge as a plain number, whereas the TinyCalendar object is not exposed at all.
     */
    @JavascriptInterface
    public long getCreatedAt() {
        return createdAt.getMillis();
    }


    @JavascriptInterface
    public String getDimension() {
        return dimension;
    }


    @JavascriptInterface
    public float getDistance() {
        return distance;
    }


    @JavascriptInterface
    public float getDuration() {
        return duration;
    }


    @JavascriptInterface
    public float getElevationAscent() {
        return elevationAscent;
    }


    @JavascriptInterface
    public float getElevationAscentAlt() {
        return elevationAscentAlt;
    }


    @JavascriptInterface
    public float getElevationDescent() {
        return elevationDescent;
    }


    @JavascriptInterface
    public float getElevationDescentAlt() {
        return elevationDescentAlt;
    }


    /**
     * The int id from the wrapper. WebLocalWorkout keeps this and adds a separate long trainingId
     * beside it.
     */
    @JavascriptInterface
    public int getId() {
        return id;
    }


    @JavascriptInterface
    public float getMaxSpeed() {
        return maxSpeed;
    }


    @JavascriptInterface
    public int getMaximumHeartRate() {
        return maximumHeartRate;
    }


    @JavascriptInterface
    public String getName() {
        return name;
    }


    @JavascriptInterface
    public String getNotes() {
        return notes;
    }


    @JavascriptInterface
    public int getPostId() {
        return postId;
    }


    @JavascriptInterface
    public String getSourceName() {
        return sourceName;
    }

    @JavascriptInterface
    public String getSport() {
        return sport;
    }


    @JavascriptInterface
    public int getSportId() {
        return sportId;
    }


    /**
     * Like getCreatedAt, returns only the long from getMillis, and the field must be non-null.
     */
    @JavascriptInterface
    public long getStartAt() {
        return startAt.getMillis();
    }


    @JavascriptInterface
    public float getTotalTimeInSeconds() {
        return totalTimeInSeconds;
    }


    @JavascriptInterface
    public long getUpdatedAt() {
        return updatedAt.getMillis();
    }


    /**
     * Always false in this class; WebLocalWorkout overrides it to return true.
     */
    @JavascriptInterface
    public boolean isLocal() {
        return false;
    }



    /**
     * Lists every field in declaration order. The three timestamps are printed with TinyCalendar's
     * toString rather than as millis. WebLocalWorkout does not override this, so its trainingId
     * never appears in the output.
     */
    @JavascriptInterface
    @Override
    public String toString() {
        StringBuilder workoutString = new StringBuilder("Workout {");
        workoutString.append("id: " + id + ", ");
        workoutString.append("name: " + name + ", ");
        workoutString.append("sport: " + sport + ", ");
        workoutString.append("sportId: " + sportId + ", ");
        workoutString.append("postId: " + postId + ", ");
        workoutString.append("startAt: " + startAt + ", ");
        workoutString.append("distance: " + distance + ", ");
        workoutString.append("duration: " + duration + ", ");
        workoutString.append("averageHeartRate: " + averageHeartRate + ", ");
        workoutString.append("maximumHeartRate: " + maximumHeartRate + ", ");
        workoutString.append("maxSpeed: " + maxSpeed + ", ");
        workoutString.append("averageSpeed: " + averageSpeed + ", ");
        workoutString.append("averagePace: " + averagePace + ", ");
        workoutString.append("altitudeMin: " + altitudeMin + ", ");
        workoutString.append("altitudeMinAlt: " + altitudeMinAlt + ", ");
        workoutString.append("altitudeMax: " + altitudeMax + ", ");
        workoutString.append("altitudeMaxAlt: " + altitudeMaxAlt + ", ");
        workoutString.append("elevationAscent: " + elevationAscent + ", ");
        workoutString.append("elevationDescent: " + elevationDescent + ", ");
        workoutString.append("elevationAscentAlt: " + elevationAscentAlt + ", ");
        workoutString.append("elevationDescentAlt: " + elevationDescentAlt + ", ");
        workoutString.append("totalTimeInSeconds: " + totalTimeInSeconds + ", ");
        workoutString.append("dimension: " + dimension + ", ");
        workoutString.append("calories: " + calories + ", ");
        workoutString.append("notes: " + notes + ", ");
        workoutString.append("createdAt: " + createdAt + ", ");
        workoutString.append("updatedAt: " + updatedAt + ", ");
        workoutString.append("sourceName: " + sourceName);
        workoutString.append("}");
        return workoutString.toString();
    }
}
