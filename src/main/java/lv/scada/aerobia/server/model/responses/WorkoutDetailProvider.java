/*
 * Plugs a GpxHandler into XmlResponseParser declared for GpxWrapper; createHandler widens a
 * freshly built handler on every call.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.GpxWrapper;
import lv.scada.aerobia.server.model.parsers.GpxHandler;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class WorkoutDetailProvider extends XmlResponseParser<GpxWrapper> {

  protected GpxHandler createParser() {
    return new GpxHandler();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
