/*
 * Maps the direct children of "response" onto a WorkoutStreamSingle: "info" becomes a ResponseInfo
 * and "workout" a WorkoutWrapper, both filled by HandlerUtils. Deeper elements are never mapped
 * here.
 */
package lv.scada.aerobia.server.model.parsers;

import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.WorkoutStreamSingle;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

/**
 * Class for parsing response from the server with a single workout.
 */
public class WorkoutParser extends XmlTreeHandler {

  private final WorkoutStreamSingle result = new WorkoutStreamSingle();

  public WorkoutStreamSingle getResult() {
    return result;
  }

  @Override
  protected boolean accept(final XmlElement elem) {
    boolean result = true;

    // Only elements whose parent is named "response" are considered; all others, including a
    // parentless root, return true.
    if (elem.getParent() != null
        && "response".equals(elem.getParent().getName())) {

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
      } else {
        // Children of "response" other than "info" and "workout" keep the true flag.
        result = true;
      }
    }

    return result;
  }

  @Override
  public Object produce() {
    return getResult();
  }
}
