/*
 * Builds a SportList. The info child of response fills a ResponseInfo, and the sports element
 * hands the handler's list to the result. Each r element under sports is parsed by
 * HandlerUtils.fillSport and appended to that same list. Container and rows may be accepted in
 * either order because one list object is shared, and any other element returns true as unhandled.
 */
package lv.scada.aerobia.server.model.parsers;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.SportList;
import lv.scada.aerobia.server.model.SportWrapper;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class SportsHandler extends XmlTreeHandler
{
  private final SportList result = new SportList();
  /**
   * The same list instance is used for the whole parse; a second document on this instance would
   * append to it.
   */
  private final List<SportWrapper> sports = new ArrayList<SportWrapper>(64);

  public SportList getResult()
  {
    return this.result;
  }

  @Override
  protected boolean accept(final XmlElement element)
  {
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
        else if ("sports".equals(name))
        {
          this.result.setSports(this.sports);
        }
        else
          unhandled = true;
      }
      else if ("sports".equals(parentName))
      {
        if ("r".equals(element.getName()))
        {
          SportWrapper sport = new SportWrapper();
          HandlerUtils.fillSport(sport, element);
          this.sports.add(sport);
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
