/*
 * Plugs an ActivityListHandler into XmlResponseParser declared for ActivityList; createHandler
 * widens a freshly built handler on every call.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.ActivityList;
import lv.scada.aerobia.server.model.parsers.ActivityListHandler;
import lv.scada.aerobia.server.response2.XmlResponseParser;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class WorkoutListProvider extends XmlResponseParser<ActivityList> {

  protected ActivityListHandler createParser() {
    return new ActivityListHandler();
  }

  @Override
  protected XmlTreeHandler createHandler() {
    return createParser();
  }
}
