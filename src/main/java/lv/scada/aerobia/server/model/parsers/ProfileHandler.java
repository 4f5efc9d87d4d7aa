/*
 * Builds a UserSingle from a profile response. Under response, info and user become fresh objects
 * through HandlerUtils, with the user read from its child elements rather than attributes. The
 * social_networks element hands the handler's own list to the result, and each r element inside it
 * is parsed into a SocialNetwork and added to that list, so container and rows may be accepted in
 * either order. Anything else is reported unhandled by returning true.
 */
package lv.scada.aerobia.server.model.parsers;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.SocialNetwork;
import lv.scada.aerobia.server.model.User;
import lv.scada.aerobia.server.model.UserSingle;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class ProfileHandler extends XmlTreeHandler
{
  private final UserSingle result = new UserSingle();
  /**
   * The initial capacity is only a hint; the list grows as needed and is never cleared, so one
   * instance serves one response.
   */
  private final List<SocialNetwork> socialNetworks = new ArrayList<SocialNetwork>(5);

  public UserSingle getResult()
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
        else if ("user".equals(name))
        {
          User user = new User();
          HandlerUtils.fillUserProfile(user, element);
          this.result.setUser(user);
        }
        else if ("social_networks".equals(name))
        {
          this.result.setSocialNetworks(this.socialNetworks);
        }
        else
          unhandled = true;
      }
      else if ("social_networks".equals(parentName))
      {
        if ("r".equals(element.getName()))
        {
          SocialNetwork network = new SocialNetwork();
          HandlerUtils.fillSocialNetwork(network, element);
          this.socialNetworks.add(network);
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
