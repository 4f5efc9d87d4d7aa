/*
 * Plugs an InfoHandler into XmlResponseParser declared for ResponseInfo; each createHandler call
 * widens a freshly built handler.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.parsers.InfoHandler;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class InfoProvider extends XmlResponseParser<ResponseInfo> {

  protected InfoHandler createParser() {
    return new InfoHandler();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
