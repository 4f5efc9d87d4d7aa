/*
 * Groups an ordered list of GpxTrackPoint objects into one track sequence, and GpxWrapper holds a
 * list of these sequences. toString joins the points' own toString output with commas.
 */
package lv.scada.aerobia.server.model;

import java.util.List;

public class GpxTrackSeq {
    private List<GpxTrackPoint> trkPoints;


    public List<GpxTrackPoint> getTrkPoints() {
        return trkPoints;
    }

    /**
     * The caller's list reference is stored as is, so later changes the caller makes to that list
     * show here.
     */
    public void setTrkPoints(List<GpxTrackPoint> trkPoints) {
        this.trkPoints = trkPoints;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GPXTrackSeq {");

        sb.append("gpxTrkPoints: ");
        // A null list yields just the label and the closing brace, and the first flag keeps a
        // separator off the front.
        if (trkPoints != null) {
            boolean first = true;
            for (GpxTrackPoint gpxTrackPoint : trkPoints) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                sb.append(gpxTrackPoint);
            }
        }

        sb.append('}');
        return sb.toString();
    }
}
