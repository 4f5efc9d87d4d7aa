/*
 * A workout shown to WebView JavaScript that also carries a training id and reports itself as
 * local. WebWorkout.create builds it when the source wrapper is a WorkoutWrapper.Local, filling
 * trainingId from getLocalId.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import lv.scada.aerobia.util.TinyCalendar;

public class WebLocalWorkout extends WebWorkout {

    /**
     * Set once from the constructor's first argument and read by script through getTrainingId. It
     * is a long, separate from the int id the superclass holds.
     */
    private final long trainingId;

    public WebLocalWorkout(long trainingId, int id, String name, String sport, int sportId, int postId,
                           TinyCalendar startAt, float distance, float duration, int averageHeartRate, int maximumHeartRate, float maxSpeed, float averageSpeed,
                           float averagePace, float altitudeMin, float altitudeMinAlt, float altitudeMax, float altitudeMaxAlt, float elevationAscent, float elevationDescent,
                           float elevationAscentAlt, float elevationDescentAlt, float totalTimeInSeconds, String dimension, int calories, String notes, TinyCalendar createdAt,
                           TinyCalendar updatedAt, String sourceName) {
        // Every shared value goes to the superclass unchanged, so all inherited getters behave as
        // they do for a plain WebWorkout.
        super(id, name, sport, sportId, postId, startAt, distance, duration, averageHeartRate,
                maximumHeartRate, maxSpeed, averageSpeed, averagePace, altitudeMin, altitudeMinAlt, altitudeMax, altitudeMaxAlt, elevationAscent, elevationDescent,
                elevationAscentAlt, elevationDescentAlt, totalTimeInSeconds, dimension, calories, notes, createdAt, updatedAt, sourceName);
        this.trainingId = trainingId;
    }

    @JavascriptInterface
    public long getTrainingId() {
        return trainingId;
    }

    /**
     * Overrides the base answer of false so page script can tell local workouts from plain ones.
     */
    @JavascriptInterface
    @Override
    public boolean isLocal() {
        return true;
    }
}
