/*
 * Plugs WorkoutListParser into XmlResponseParser declared for WorkoutList, the type that parser's
 * produce returns; each createHandler call builds a new parser.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.WorkoutList;
import lv.scada.aerobia.server.model.parsers.WorkoutListParser;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class PaginationProvider extends XmlResponseParser<WorkoutList> {

  protected WorkoutListParser createParser() {
    return new WorkoutListParser();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
