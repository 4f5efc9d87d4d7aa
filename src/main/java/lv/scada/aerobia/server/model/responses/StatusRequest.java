/*
 * Pairs a CommonResponse with a PostSingle, both fixed in the constructor. getResponse returns the
 * connection as a Response2 and getData returns the post as a StatusProvider, each through the
 * typed getter.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.DataHolder;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.model.StatusProvider;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.Response2;
import lv.scada.aerobia.server.response2.ResponseHolder;

public class StatusRequest implements ResponseHolder, DataHolder {

  private final CommonResponse connection;

  private final PostSingle model;

  public StatusRequest(final CommonResponse connection, final PostSingle model) {
    this.connection = connection;
    this.model = model;
  }

  @Override
  public StatusProvider getData() {
    return getModel();
  }

  public PostSingle getModel() {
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
