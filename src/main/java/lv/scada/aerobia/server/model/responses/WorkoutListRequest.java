/*
 * Pairs a CommonResponse with an ActivityList, both fixed in the constructor. getResponse returns
 * the connection as a Response2 and getData returns the list as a StatusProvider, each through the
 * typed getter.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.ActivityList;
import lv.scada.aerobia.server.model.DataHolder;
import lv.scada.aerobia.server.model.StatusProvider;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.Response2;
import lv.scada.aerobia.server.response2.ResponseHolder;

public class WorkoutListRequest implements ResponseHolder, DataHolder {

  private final CommonResponse connection;

  private final ActivityList model;

  public WorkoutListRequest(final CommonResponse connection, final ActivityList model) {
    this.connection = connection;
    this.model = model;
  }

  @Override
  public StatusProvider getData() {
    return getModel();
  }

  public ActivityList getModel() {
    return model;
  }

  public CommonResponse getConnection() {
    return connection;
  }

  @Override
  public Response2 getResponse() {
    return getConnection();
  }
}
