/*
 * Pairs a CommonResponse with a UserSingle, both fixed in the constructor. getResponse returns the
 * connection as a Response2 and getData returns the user model as a StatusProvider. The static
 * factory builds an instance from an AuthToken instead of a parsed reply.
 */
package lv.scada.aerobia.server.model.responses;

import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.model.DataHolder;
import lv.scada.aerobia.server.model.StatusProvider;
import lv.scada.aerobia.server.model.UserSingle;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.Response2;
import lv.scada.aerobia.server.response2.ResponseHolder;

public class WorkoutDetailRequest implements ResponseHolder, DataHolder {

  private final CommonResponse connection;

  private final UserSingle model;

  public WorkoutDetailRequest(final CommonResponse connection, final UserSingle model) {
    this.connection = connection;
    this.model = model;
  }

  /**
   * Returns the DetailRequestImpl subclass, whose status is SUCCESS and whose user comes straight
   * from the token.
   */
  public static WorkoutDetailRequest create(final AuthToken authToken) {
    return new DetailRequestImpl(authToken);
  }

  @Override
  public StatusProvider getData() {
    return getModel();
  }

  public UserSingle getModel() {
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
