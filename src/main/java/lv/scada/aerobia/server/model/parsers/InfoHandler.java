/*
 * Reads only the info child of response into one ResponseInfo, filled in place; every other
 * element is returned as unhandled.
 */
package lv.scada.aerobia.server.model.parsers;

import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class InfoHandler extends XmlTreeHandler
{
  private final ResponseInfo info = new ResponseInfo();

  public ResponseInfo getInfo()
  {
    return this.info;
  }

  @Override
  protected boolean accept(final XmlElement element)
  {
    // Starts as unhandled, and only the single accepted shape flips it. A repeated info element
    // overwrites the fields set by an earlier one.
    boolean unhandled = true;

    if (element.getParent() != null && "response".equals(element.getParent().getName()) &&
        "info".equals(element.getName()))
    {
      HandlerUtils.fillInfo(this.info, element);
      unhandled = false;
    }

    return unhandled;

  }

  @Override
  public Object produce()
  {
    return getInfo();
  }
}
