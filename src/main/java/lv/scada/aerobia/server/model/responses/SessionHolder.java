/*
 * Implements ResponseHolder by returning its connection field from getResponse; unlike the request
 * classes it carries no data model and takes no constructor arguments.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.Response2;
import lv.scada.aerobia.server.response2.ResponseHolder;

public class SessionHolder implements ResponseHolder {

  private CommonResponse connection;

  public SessionHolder() {
  }

  public CommonResponse getConnection() {
    return connection;
  }

  @Override
  public Response2 getResponse() {
    return getConnection();
  }
}
