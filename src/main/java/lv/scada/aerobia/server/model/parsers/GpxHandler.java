/*
 * Collects GPX track data into a GpxWrapper. Each trkpt under trkseg is parsed into a
 * GpxTrackPoint and added to the pending points list. When the enclosing trkseg is accepted, that
 * list becomes the segment's points and a new empty list takes its place. This requires every
 * trkpt to be accepted before its trkseg; otherwise points would land in the following segment.
 * The trk element gives the wrapper the segment list, which grows as segments arrive.
 */
package lv.scada.aerobia.server.model.parsers;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.server.model.GpxTrackPoint;
import lv.scada.aerobia.server.model.GpxTrackSeq;
import lv.scada.aerobia.server.model.GpxWrapper;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class GpxHandler extends XmlTreeHandler
{
  private final GpxWrapper track = new GpxWrapper();
  private final List<GpxTrackSeq> segments = new ArrayList<GpxTrackSeq>();
  /**
   * Not final because it is replaced after each segment, so earlier segments keep only their own
   * points.
   */
  private List<GpxTrackPoint> points = new ArrayList<GpxTrackPoint>();

  public GpxWrapper getTrack()
  {
    return this.track;
  }

  @Override
  protected boolean accept(XmlElement element)
  {
    boolean unhandled = false;

    if (element.getParent() != null)
    {
      String parentName = element.getParent().getName();
      if ("gpx".equals(parentName))
      {
        if ("trk".equals(element.getName()))
        {
          this.track.setTrkSeqs(this.segments);
        }
        else
          unhandled = true;
      }
      else if ("trk".equals(parentName))
      {
        if ("trkseg".equals(element.getName()))
        {
          GpxTrackSeq segment = new GpxTrackSeq();
          segment.setTrkPoints(this.points);
          // Do not clean the collection here because it is put to segment
          this.points = new ArrayList<GpxTrackPoint>();
          this.segments.add(segment);
        }
        else
          unhandled = true;
      }
      else if ("trkseg".equals(parentName))
      {
        if ("trkpt".equals(element.getName()))
        {
          GpxTrackPoint point = new GpxTrackPoint();
          HandlerUtils.fillTrackPoint(point, element);
          this.points.add(point);
        }
        else
          unhandled = true;
      }
      else
        unhandled = true;
    }
    else
      unhandled = true;

    return unhandled;
  }

  @Override
  public Object produce()
  {
    return getTrack();
  }
}
