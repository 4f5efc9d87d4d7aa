/*
 * Plugs a ContentHandler into XmlResponseParser declared for PostSingle; createHandler widens a
 * freshly built handler on every call.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.model.parsers.ContentHandler;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class PostProvider extends XmlResponseParser<PostSingle> {

  protected ContentHandler createParser() {
    return new ContentHandler();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
