/*
 * Parses a response with an IdHandler declared for IdSingle, built from the group string given at
 * construction; each createHandler call makes a new handler with that same string.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.IdSingle;
import lv.scada.aerobia.server.model.parsers.IdHandler;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class GroupProvider extends XmlResponseParser<IdSingle> {

  /**
   * Passed unchanged to every IdHandler this provider creates.
   */
  private final String group;

  public GroupProvider(final String group) {
    this.group = group;
  }

  protected IdHandler createParser() {
    return new IdHandler(group);
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
