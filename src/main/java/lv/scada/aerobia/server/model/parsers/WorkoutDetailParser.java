/*
 * Builds a WorkoutSingle from a detailed workout response, as the XmlTreeHandler base feeds accept
 * one XmlElement at a time. Children of "response" fill the info and workout parts or attach the
 * shared trackpoint and lap lists. Each "r" child of "trackpoints" or "laps" becomes one
 * Trackpoint or Lap appended to those lists. Because the lists are attached by reference, the
 * result sees every appended row whatever order the containers and rows arrive in. produce and
 * getResult hand back the same object.
 */
package lv.scada.aerobia.server.model.parsers;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.WorkoutSingle;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

/** Class for parsing detailed XML response from the server for a workout. */
public class WorkoutDetailParser extends XmlTreeHandler {

  /** Parsed workout. */
  private final WorkoutSingle result = new WorkoutSingle();

  /** List of points. */
  private final List<Trackpoint> trackpoints = new ArrayList<Trackpoint>();

  /** List of laps. */
  private final List<Lap> laps = new ArrayList<Lap>();

  /**
   * Gets the parsed workout.
   *
   * @return workout with laps and trackpoints.
   */
  public WorkoutSingle getResult() {
    return result;
  }

  @Override
  protected boolean accept(final XmlElement elem) {
    // The flag stays true for every element this method does not turn into model data and is set
    // false only for the ones it maps.
    boolean result = true;

    // An element with no parent is never mapped and keeps the true flag.
    if (elem.getParent() != null) {

      final String parentName = elem.getParent().getName();
      if ("response".equals(parentName)) {
        result = false;
        final String name = elem.getName();

        if ("info".equals(name)) {
          final ResponseInfo info = new ResponseInfo();
          HandlerUtils.fillInfo(info, elem);
          getResult().setInfo(info);
        } else if ("workout".equals(name)) {
          final WorkoutWrapper workout = new WorkoutWrapper();
          HandlerUtils.fillWorkout(workout, elem);
          getResult().setWorkout(workout);
        } else if ("trackpoints".equals(name)) {
          // Only the list reference is attached here; its rows come as separate "r" elements, so
          // an empty "trackpoints" element leaves an empty list, and a response without it never
          // calls setTrackpoints.
          getResult().setTrackpoints(trackpoints);
        } else if ("laps".equals(name)) {
          // Same as for trackpoints: the shared lap list is attached, and the "r" rows under
          // "laps" fill it.
          getResult().setLaps(laps);
        } else {
          // Unknown children of "response" keep the true flag, like elements outside "response".
          result = true;
        }

      } else if ("trackpoints".equals(parentName)) {

        // Children of "trackpoints" not named "r" keep the true flag and add no point.
        if ("r".equals(elem.getName())) {
          result = false;
          final Trackpoint pt = new Trackpoint();
          HandlerUtils.fillRoutePoint(pt, elem);
          trackpoints.add(pt);
        }

      } else if ("laps".equals(parentName)) {

        // Each "r" under "laps" becomes one Lap, filled by fillSummary and appended in document
        // order.
        if ("r".equals(elem.getName())) {
          result = false;
          final Lap lap = new Lap();
          HandlerUtils.fillSummary(lap, elem);
          laps.add(lap);
        }
      }
    }

    return result;
  }

  @Override
  public Object produce() {
    return getResult();
  }
}
