/*
 * Builds a WorkoutList from a workout list response. The "info" and "pagination" children of
 * "response" become ResponseInfo and PaginationWrapper, and the "workouts" element attaches the
 * shared list. Each "r" row under "workouts" becomes a WorkoutWrapper appended to that list.
 * Because the list is attached by reference, the result holds every appended row no matter when
 * the container itself is reached.
 */
package lv.scada.aerobia.server.model.parsers;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.server.model.PaginationWrapper;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.WorkoutList;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

/**
 * Parses the XML response from the server with a list of workouts.
 */
public class WorkoutListParser extends XmlTreeHandler {

  /** Our list of workouts. */
  private final WorkoutList result = new WorkoutList();

  /** List of workouts. */
  private final List<WorkoutWrapper> workouts = new ArrayList<WorkoutWrapper>(20);

  /**
   * Returns loaded list of workouts.
   *
   * @return parsed workouts.
   */
  public WorkoutList getResult() {
    return result;
  }

  @Override
  protected boolean accept(final XmlElement elem) {
    // Stays true for unmapped elements and is set false only for elements turned into model data.
    boolean result = true;

    if (elem.getParent() != null) {

      final String parentName = elem.getParent().getName();

      if ("response".equals(parentName)) {
        result = false;
        final String name = elem.getName();

        if ("info".equals(name)) {
          final ResponseInfo info = new ResponseInfo();
          HandlerUtils.fillInfo(info, elem);
          getResult().setInfo(info);
        } else if ("workouts".equals(name)) {
          // Only the reference is set; an empty "workouts" element yields an empty list, and
          // without it setWorkouts is never called.
          getResult().setWorkouts(workouts);
        } else if ("pagination".equals(name)) {
          final PaginationWrapper pagination = new PaginationWrapper();
          HandlerUtils.fillPagination(pagination, elem);
          getResult().setPagination(pagination);
        } else {
          // Unknown children of "response" keep the true flag.
          result = true;
        }

      } else if ("workouts".equals(parentName)) {

        // Children of "workouts" not named "r" are left unmapped.
        if ("r".equals(elem.getName())) {
          result = false;
          final WorkoutWrapper workout = new WorkoutWrapper();
          HandlerUtils.fillWorkout(workout, elem);
          workouts.add(workout);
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
