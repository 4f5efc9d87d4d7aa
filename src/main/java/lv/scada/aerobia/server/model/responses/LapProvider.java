/*
 * Plugs WorkoutParser into XmlResponseParser declared for WorkoutStreamSingle, which matches what
 * that parser's produce returns; each createHandler call builds a new parser.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.WorkoutStreamSingle;
import lv.scada.aerobia.server.model.parsers.WorkoutParser;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class LapProvider extends XmlResponseParser<WorkoutStreamSingle> {

  protected WorkoutParser createParser() {
    return new WorkoutParser();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
