/*
 * Plugs a ProfileHandler into the generic XmlResponseParser declared for UserSingle; createHandler
 * widens createParser's result, and each call builds a fresh handler.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.UserSingle;
import lv.scada.aerobia.server.model.parsers.ProfileHandler;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class DetailProvider extends XmlResponseParser<UserSingle> {

  protected ProfileHandler createParser() {
    return new ProfileHandler();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
