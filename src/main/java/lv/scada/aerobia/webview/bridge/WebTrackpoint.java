/*
 * Immutable copy of one recorded track point prepared for page scripts: position, elevation and
 * altitude, distance, heart rate, speed, pace text, segment number, time and total time. create
 * copies each value out of a Trackpoint, and the list variant maps a whole track into a
 * WebItemArrayList that scripts can index. Every getter and toString carries @JavascriptInterface.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import java.util.List;

import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.util.TinyCalendar;

public class WebTrackpoint {
    private final float latitude;
    private final float longitude;
    private final float elevation;
    private final float altitude;
    private final float distance;
    private final int heartRate;
    private final float speed;
    /**
     * The only text field; it is passed through exactly as the Trackpoint gives it.
     */
    private final String pace;
    private final int segment;
    private final TinyCalendar time;
    private final float totalTimeInSeconds;

    /**
     * Eleven positional arguments, mostly floats; their order must match create(Trackpoint),
     * because swapping two floats such as elevation and altitude still compiles.
     */
    public WebTrackpoint(float latitude, float longitude, float elevation,
                         float altitude, float distance, int heartRate, float speed,
                         String pace, int segment, TinyCalendar time,
                         float totalTimeInSeconds) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.altitude = altitude;
        this.distance = distance;
        this.heartRate = heartRate;
        this.speed = speed;
        this.pace = pace;
        this.segment = segment;
        this.time = time;
        this.totalTimeInSeconds = totalTimeInSeconds;
    }

    /**
     * A null list gives null and an empty one gives an empty list. The result is presized and
     * keeps the track's order, and a null trackpoint becomes a null entry through
     * create(Trackpoint).
     */
    public static WebItemList<WebTrackpoint> create(List<Trackpoint> trackpointList) {
        if (trackpointList != null) {
            final WebItemList<WebTrackpoint> webTrackpointList = new WebItemArrayList<>(trackpointList.size());
            for (final Trackpoint currentTrackpoint : trackpointList) {
                webTrackpointList.add(create(currentTrackpoint));
            }
            return webTrackpointList;
        }
        return null;
    }

    public static WebTrackpoint create(Trackpoint trackpoint) {
        // A null trackpoint gives null instead of an object.
        return trackpoint == null ? null : new WebTrackpoint(
                trackpoint.getLatitude(),
                trackpoint.getLongitude(),
                trackpoint.getElevation(),
                trackpoint.getAltitude(),
                trackpoint.getDistance(),
                trackpoint.getHeartRate(),
                trackpoint.getSpeed(),
                trackpoint.getPace(),
                trackpoint.getSegment(),
                trackpoint.getTime(),
                trackpoint.getTotalTimeInSeconds()
        );
    }

    @JavascriptInterface
    public float getAltitude() {
        return altitude;
    }

    @JavascriptInterface
    public float getDistance() {
        return distance;
    }

    @JavascriptInterface
    public float getElevation() {
        return elevation;
    }

    @JavascriptInterface
    public int getHeartRate() {
        return heartRate;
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
    public String getPace() {
        return pace;
    }

    @JavascriptInterface
    public int getSegment() {
        return segment;
    }

    @JavascriptInterface
    public float getSpeed() {
        return speed;
    }

    @JavascriptInterface
    public long getTime() {
        // Reads the TinyCalendar's milliseconds; a null time makes this throw.
        return time.getMillis();
    }

    @JavascriptInterface
    public float getTotalTimeInSeconds() {
        return totalTimeInSeconds;
    }

    @Override
    @JavascriptInterface
    public String toString() {
        // time is printed as TinyCalendar's own text rather than the millisecond value getTime
        // returns, so the two can look different.
        final StringBuilder builder = new StringBuilder("Trackpoint {");
        builder.append("latitude: ").append(latitude).append(", ");
        builder.append("longitude: ").append(longitude).append(", ");
        builder.append("elevation: ").append(elevation).append(", ");
        builder.append("altitude: ").append(altitude).append(", ");
        builder.append("distance: ").append(distance).append(", ");
        builder.append("heartRate: ").append(heartRate).append(", ");
        builder.append("speed: ").append(speed).append(", ");
        builder.append("pace: ").append(pace).append(", ");
        builder.append("segment: ").append(segment).append(", ");
        builder.append("time: ").append(time).append(", ");
        builder.append("totalTimeInSeconds: ").append(totalTimeInSeconds);
        builder.append("}");
        return builder.toString();
    }
}
