/*
 * Plugs WorkoutDetailParser into XmlResponseParser declared for WorkoutSingle, the type that
 * parser's produce returns; each createHandler call builds a new parser with empty lists.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.WorkoutSingle;
import lv.scada.aerobia.server.model.parsers.WorkoutDetailParser;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class SummaryProvider extends XmlResponseParser<WorkoutSingle> {

  protected WorkoutDetailParser createParser() {
    return new WorkoutDetailParser();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
