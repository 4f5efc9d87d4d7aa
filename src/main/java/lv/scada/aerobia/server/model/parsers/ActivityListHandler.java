/*
 * Builds an ActivityList from a parsed XML tree, one element per accept call. Info and pagination
 * elements directly under response are mapped through HandlerUtils into fresh objects and set on
 * the result. Each r element under activities becomes an ActivityWrapper appended to a list the
 * handler owns. When the activities element itself is seen, that same list object is passed to the
 * result, so rows and their container can be accepted in either order. produce and getResult both
 * return the one result instance.
 */
package lv.scada.aerobia.server.model.parsers;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.server.model.ActivityList;
import lv.scada.aerobia.server.model.ActivityWrapper;
import lv.scada.aerobia.server.model.PaginationWrapper;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class ActivityListHandler extends XmlTreeHandler
{
  private final ActivityList result = new ActivityList();
  /**
   * Never cleared, so one handler instance serves one response; reusing it would append a second
   * document's rows to the first.
   */
  private final List<ActivityWrapper> activities = new ArrayList<ActivityWrapper>(20);

  public ActivityList getResult()
  {
    return this.result;
  }

  @Override
  protected boolean accept(final XmlElement element)
  {
    // Set to true for any element this handler does not map, including the root, which has no
    // parent.
    boolean unhandled = false;

    if (element.getParent() != null)
    {
      String parentName = element.getParent().getName();
      if ("response".equals(parentName))
      {
        String name = element.getName();
        if ("info".equals(name))
        {
          ResponseInfo responseInfo = new ResponseInfo();
          HandlerUtils.fillInfo(responseInfo, element);
          this.result.setInfo(responseInfo);
        }
        else if ("activities".equals(name))
        {
          this.result.setActivities(this.activities);
        }
        else if ("pagination".equals(name))
        {
          PaginationWrapper pagination = new PaginationWrapper();
          HandlerUtils.fillPagination(pagination, element);
          this.result.setPagination(pagination);
        }
        else
          unhandled = true;
      }
      else if ("activities".equals(parentName))
      {
        if ("r".equals(element.getName()))
        {
          ActivityWrapper activity = new ActivityWrapper();
          HandlerUtils.fillActivity(activity, element);
          this.activities.add(activity);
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
    return getResult();
  }
}
