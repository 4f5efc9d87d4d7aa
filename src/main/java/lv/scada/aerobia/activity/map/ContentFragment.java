/*
 * Abstract support Fragment that keeps the map's inputs in fields set by its owner and leaves
 * drawing to subclasses through readAndDraw and focusOnTrack. The setters only store values.
 * redraw and refreshLayout act only once the fragment has a view, and onActivityCreated shows the
 * start-time overlay. getTrackPoints builds a new list on every call, converting server points or
 * reading the database, so hasTrackPoints repeats that work.
 */
package lv.scada.aerobia.activity.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.model.AccurateLocation;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.util.GeoUtils;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * Base of the map fragments. It holds what the map shows: the track, the current point and the
 * start time. The track is the server points once set, otherwise the stored locations of the
 * "trainingId" argument; -1 outside track mode means the live training.
 */
public abstract class ContentFragment extends Fragment {

    /**
     * Notified by the map on a long press or map event; may be null.
     */
    ImageCallback callback;

    /**
     * An embedded map shows a finished track; otherwise it follows the device (live mode).
     */
    private boolean embedded;
    /**
     * Null until setTrackPoints is called; once set, it takes precedence over the database.
     */
    private List<Trackpoint> trackPoints;
    private Float currentLatitude;
    private Float currentLongitude;
    /**
     * Training start in milliseconds; null hides the overlay.
     */
    private Long startTime;

    public void setImageCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public void setTrackPoints(List<Trackpoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    /**
     * Sets the current point: latitude and longitude.
     */
    public void setBounds(Float latitude, Float longitude) {
        // Either value may be null; hasCurrentPoint needs both.
        this.currentLatitude = latitude;
        this.currentLongitude = longitude;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Draws again with the values set so far. Before the map view exists this does nothing; the
     * first draw then happens in onActivityCreated.
     */
    public void redraw() {
        if (getView() != null) {
            readAndDraw();
            showOverlayInfo(getView(), startTime);
        }
    }

    /**
     * Called when the map's size changed.
     */
    public void refreshLayout() {
        if (getView() != null) {
            focusOnTrack();
        }
    }

    protected boolean isTrackMode() {
        return embedded;
    }

    protected boolean hasTrackPoints() {
        return !getTrackPoints().isEmpty();
    }

    protected boolean hasCurrentPoint() {
        return currentLatitude != null && currentLongitude != null;
    }

    protected Float getCurrentLatitude() {
        return currentLatitude;
    }

    protected Float getCurrentLongitude() {
        return currentLongitude;
    }

    protected List<AccurateLocation> getTrackPoints() {
        final List<AccurateLocation> result = new ArrayList<AccurateLocation>();
        if (trackPoints != null) {
            for (Trackpoint trackpoint : trackPoints) {
                // Each server point is converted with GeoUtils, keeping the list order.
                result.add(GeoUtils.fromServerLocation(trackpoint));
            }
        } else {
            // A missing arguments bundle or key both give -1.
            Long trainingId = getArguments() == null ? -1L : getArguments().getLong("trainingId", -1);
            // Outside track mode -1 means the active training; in track mode nothing is loaded.
            if (trainingId == -1 && !isTrackMode()) {
                // May return null when no training runs; the next check handles that.
                trainingId = TrainingUtil.getActiveTrainingId();
            }
            // E.g. no server points, no trainingId argument, live mode and an active id of 7: the
            // locations of training 7 are read.
            if (trainingId != null && trainingId != -1) {
                result.addAll(DatabaseHelper.read("Get track locations", new TrackLocationsLoader(trainingId)));
            }
        }
        return result;
    }

    /**
     * Shows the overlay with the start time, or hides it when there is none.
     */
    protected void showOverlayInfo(View layout, Long time) {
        // A subclass layout without the overlay id makes this do nothing.
        final View overlayInfo = layout.findViewById(getOverlayInfoId());
        if (overlayInfo != null) {
            if (time != null) {
                ((TextView) layout.findViewById(getOverlayTextId())).setText(TimeUtils.formatDateTimeLocal(time));
                overlayInfo.setVisibility(View.VISIBLE);
            } else {
                overlayInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first overlay update, using any startTime set before the view existed.
        showOverlayInfo(getView(), startTime);
    }

    /**
     * Id of the overlay container in the subclass's layout.
     */
    protected abstract int getOverlayInfoId();

    /**
     * Id of the text view inside the overlay that receives the formatted start time.
     */
    protected abstract int getOverlayTextId();

    /**
     * Called by redraw only once the view exists.
     */
    public abstract void readAndDraw();

    /**
     * Called by refreshLayout only once the view exists.
     */
    public abstract void focusOnTrack();
}
