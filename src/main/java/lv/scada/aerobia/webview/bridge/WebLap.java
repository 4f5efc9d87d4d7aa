/*
 * Immutable copy of one workout lap prepared for page scripts. create copies each value out of a
 * Lap, and the list variant turns a whole lap list into a WebItemArrayList that scripts can index.
 * Every getter and toString carries @JavascriptInterface, and the lap time goes out as the
 * millisecond value of its TinyCalendar.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import java.util.List;

import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.util.TinyCalendar;

public class WebLap {
    private final float timeInSeconds;
    private final float totalTimeInSeconds;
    private final float distance;
    private final float maxSpeed;
    private final float latitude;
    private final float longitude;
    private final int averageHeartRate;
    private final int maximumHeartRate;
    /**
     * getTime turns this into milliseconds, while toString prints the calendar's own text.
     */
    private final TinyCalendar time;

    /**
     * Argument order must match the order in which create passes the Lap getters; all values
     * except the two heart rates are floats, so swapping two float arguments still compiles.
     */
    public WebLap(float timeInSeconds, float totalTimeInSeconds, float distance,
                  float maxSpeed, float latitude, float longitude, int averageHeartRate,
                  int maximumHeartRate, TinyCalendar time) {
        this.timeInSeconds = timeInSeconds;
        this.totalTimeInSeconds = totalTimeInSeconds;
        this.distance = distance;
        this.maxSpeed = maxSpeed;
        this.latitude = latitude;
        this.longitude = longitude;
        this.averageHeartRate = averageHeartRate;
        this.maximumHeartRate = maximumHeartRate;
        this.time = time;
    }

    public static WebLap create(Lap lap) {
        // A null lap gives null instead of an object.
        return lap == null ? null : new WebLap(
                lap.getTimeInSeconds(),
                lap.getTotalTimeInSeconds(),
                lap.getDistance(),
                lap.getMaxSpeed(),
                lap.getLatitude(),
                lap.getLongitude(),
                lap.getAverageHeartRate(),
                lap.getMaximumHeartRate(),
                lap.getTime()
        );
    }

    /**
     * Returns null for a null list and an empty list for an empty one. The result is presized to
     * the source size and keeps its order, and a null lap in the source becomes a null entry
     * because create(Lap) maps null to null.
     */
    public static WebItemList<WebLap> create(List<Lap> lapList) {
        if (lapList != null) {
            final WebItemList<WebLap> webLapList = new WebItemArrayList<>(lapList.size());
            for (final Lap currentLap : lapList) {
                webLapList.add(create(currentLap));
            }
            return webLapList;
        }
        return null;
    }

    @JavascriptInterface
    public int getAverageHeartRate() {
        return averageHeartRate;
    }

    @JavascriptInterface
    public float getDistance() {
        return distance;
    }

    @JavascriptInterface
    public float getLatitude() {
        return latitude;
    }

    @JavascriptInterface
    public float getLongitude() {
        return longitude;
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
    public long getTime() {
        // time is not checked, so a lap built with a null TinyCalendar makes this throw.
        return time.getMillis();
    }

    @JavascriptInterface
    public float getTimeInSeconds() {
        return timeInSeconds;
    }

    @JavascriptInterface
    public float getTotalTimeInSeconds() {
        return totalTimeInSeconds;
    }

    @Override
    @JavascriptInterface
    public String toString() {
        // Floats print in Java's float form, for example 12.5 or 0.0, and the fields appear in
        // constructor order.
        final StringBuilder builder = new StringBuilder("Lap {");
        builder.append("timeInSeconds: ").append(timeInSeconds).append(", ");
        builder.append("totalTimeInSeconds: ").append(totalTimeInSeconds).append(", ");
        builder.append("distance: ").append(distance).append(", ");
        builder.append("maxSpeed: ").append(maxSpeed).append(", ");
        builder.append("latitude: ").append(latitude).append(", ");
        builder.append("longitude: ").append(longitude).append(", ");
        builder.append("averageHeartRate: ").append(averageHeartRate).append(", ");
        builder.append("maximumHeartRate: ").append(maximumHeartRate).append(", ");
        builder.append("time: ").append(time);
        builder.append("}");
        return builder.toString();
    }
}
