/*
 * Bundles one workout with its trackpoints and laps for WebView JavaScript. Instances come only
 * from the two static factories, because the constructor is private. One factory builds the bundle
 * from a wrapper and separate trackpoint and lap lists and marks it with WebInfo.createSuccessful.
 * The other converts a whole WorkoutSingle from the server model, including its info. Each part
 * goes through its own bridge factory, and WebWorkout.create chooses between a plain and a local
 * workout.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import java.util.List;

import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.WorkoutSingle;
import lv.scada.aerobia.server.model.WorkoutWrapper;

public class WebWorkoutSingle {

    private final WebInfo info;
    private final WebWorkout workout;
    private final WebItemList<WebTrackpoint> trackpoints;
    private final WebItemList<WebLap> laps;

    private WebWorkoutSingle(WebInfo info, WebWorkout workout, WebItemList<WebTrackpoint> trackpoints, WebItemList<WebLap> laps) {
        this.info = info;
        this.workout = workout;
        this.trackpoints = trackpoints;
        this.laps = laps;
    }

    /**
     * Never returns null, even when every argument is null. The parts then hold whatever their
     * factories return for null input, such as a null workout from WebWorkout.create.
     */
    public static WebWorkoutSingle create(WorkoutWrapper workout, List<Trackpoint> trackpoints, List<Lap> laps) {
        return new WebWorkoutSingle(WebInfo.createSuccessful(), WebWorkout.create(workout), WebTrackpoint.create(trackpoints), WebLap.create(laps));
    }

    /**
     * Returns null for a null WorkoutSingle, unlike the other factory. Otherwise info comes from
     * the model rather than being set to successful.
     */
    public static WebWorkoutSingle create(WorkoutSingle workoutSingle) {
        WebWorkoutSingle webWorkoutSingle = null;
        if (workoutSingle != null) {
            webWorkoutSingle = new WebWorkoutSingle(WebInfo.create(workoutSingle.getInfo()), WebWorkout.create(workoutSingle.getWorkout()),
                    WebTrackpoint.create(workoutSingle.getTrackpoints()), WebLap.create(workoutSingle.getLaps()));
        }
        return webWorkoutSingle;
    }

    @JavascriptInterface
    public WebInfo getInfo() {
        return info;
    }

    @JavascriptInterface
    public WebItemList<WebLap> getLaps() {
        return laps;
    }

    @JavascriptInterface
    public WebItemList<WebTrackpoint> getTrackpoints() {
        return trackpoints;
    }

    @JavascriptInterface
    public WebWorkout getWorkout() {
        return workout;
    }


    /**
     * Trackpoints and laps are each joined with ", " and separated from each other by one more ",
     * ", with no "laps: " label. One trackpoint and one lap therefore end as "trackpoints: T1,
     * L1}". If either list is null, only the separator remains for it.
     */
    @JavascriptInterface
    @Override
    public String toString() {
        StringBuilder workoutSingleString = new StringBuilder("WebViewWorkoutSingle {");
        workoutSingleString.append("info: " + info + ", ");
        workoutSingleString.append("workout: " + workout + ", ");
        workoutSingleString.append("trackpoints: ");
        if (trackpoints != null) {
            boolean firstItem = true;
            for (WebTrackpoint trackpoint : trackpoints) {
                if (firstItem) {
                    firstItem = false;
                } else {
                    workoutSingleString.append(", ");
                }
                workoutSingleString.append(trackpoint);
            }
        }
        workoutSingleString.append(", ");
        if (laps != null) {
            boolean firstItem = true;
            for (WebLap lap : laps) {
                if (firstItem) {
                    firstItem = false;
                } else {
                    workoutSingleString.append(", ");
                }
                workoutSingleString.append(lap);
            }
        }
        workoutSingleString.append("}");
        return workoutSingleString.toString();
    }

}
