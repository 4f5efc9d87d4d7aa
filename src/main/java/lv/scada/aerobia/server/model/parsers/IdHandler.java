/*
 * Extracts a single numeric id from a response. The info element under response fills a
 * ResponseInfo, and the child of response whose name equals the tag given at construction supplies
 * the id attribute, read as 0 when missing. For example, with tag "post", <post id="7"/> under
 * response sets id 7.
 */
package lv.scada.aerobia.server.model.parsers;

import lv.scada.aerobia.server.model.IdSingle;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class IdHandler extends XmlTreeHandler
{
  private final IdSingle result = new IdSingle();
  /**
   * Must not be null: it is compared against every non-info child of response.
   */
  private final String tag;

  public IdHandler(final String tag)
  {
    this.tag = tag;
  }

  public IdSingle getResult()
  {
    return this.result;
  }

  @Override
  protected boolean accept(final XmlElement element)
  {
    boolean unhandled = false;

    if (element.getParent() != null && "response".equals(element.getParent().getName()))
    {
      String name = element.getName();
      if ("info".equals(name))
      {
        ResponseInfo responseInfo = new ResponseInfo();
        HandlerUtils.fillInfo(responseInfo, element);
        this.result.setInfo(responseInfo);
      }
      else if (this.tag.equals(name))
      {
        this.result.setId(HandlerUtils.getInt(element.getAttributes(), "id"));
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
