/*
 * Plugs a SportsHandler into XmlResponseParser declared for SportList; createHandler widens a
 * freshly built handler on every call.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.SportList;
import lv.scada.aerobia.server.model.parsers.SportsHandler;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class TrackProvider extends XmlResponseParser<SportList> {

  protected SportsHandler createParser() {
    return new SportsHandler();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
