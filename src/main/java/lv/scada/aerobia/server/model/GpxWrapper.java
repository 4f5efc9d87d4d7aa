/*
 * Top level of the GPX model: a list of GpxTrackSeq, each holding GpxTrackPoint lists, so the data
 * runs from wrapper to sequences to points. toString nests each level's own output.
 */
package lv.scada.aerobia.server.model;

import java.util.List;

public class GpxWrapper {
    private List<GpxTrackSeq> trkSeqs;

    public List<GpxTrackSeq> getTrkSeqs() {
        return trkSeqs;
    }

    public void setTrkSeqs(List<GpxTrackSeq> gpxTrkSeqs) {
        this.trkSeqs = gpxTrkSeqs;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GPXWrapper {");

        sb.append("gpxTrkSeqs: ");
        // A null list prints only the label, and the first flag puts ", " only between items.
        if (trkSeqs != null) {
            boolean first = true;
            for (GpxTrackSeq gpxTrkSeq : trkSeqs) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                sb.append(gpxTrkSeq);
            }
        }

        sb.append('}');
        return sb.toString();
    }
}
