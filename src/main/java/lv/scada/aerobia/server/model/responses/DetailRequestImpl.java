/*
 * Builds a successful WorkoutDetailRequest with no server reply, pairing CommonResponse.SUCCESS
 * with a UserSingle filled from an AuthToken.
 */
package lv.scada.aerobia.server.model.responses;

import java.util.ArrayList;

import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.User;
import lv.scada.aerobia.server.model.UserSingle;
import lv.scada.aerobia.server.response2.CommonResponse;

class DetailRequestImpl extends WorkoutDetailRequest {

  public DetailRequestImpl(final AuthToken authToken) {
    // buildModel has to be static because it runs inside the super call, before this object
    // exists.
    super(CommonResponse.SUCCESS, buildModel(authToken));
  }

  /** Builds a successful user response from locally stored authentication data. */
  private static UserSingle buildModel(final AuthToken authToken) {
    final UserSingle result = new UserSingle();

    final ResponseInfo info = new ResponseInfo();
    // The status is set to "ok" by hand, as no server reply supplies one here.
    info.setStatus("ok");
    result.setInfo(info);

    final User user = new User();

    // Every user field is copied one by one from the token; a field not listed here keeps its
    // default in User.
    user.setId(authToken.getId());
    user.setEmail(authToken.getEmail());
    user.setAuthenticationToken(authToken.getAuthenticationToken());
    user.setFirstName(authToken.getFirstName());
    user.setLastName(authToken.getLastName());
    user.setCountry(authToken.getCountry());
    user.setTimeZone(authToken.getTimeZone());
    user.setBirthday(authToken.getBirthday());
    user.setAge(authToken.getAge());
    user.setGender(authToken.getGender());
    user.setWeight(authToken.getWeight());
    user.setHeight(authToken.getHeight());
    user.setPhone(authToken.getPhone());
    user.setSportId(authToken.getSportId());
    user.setAvatarThumbnail(authToken.getAvatarThumbnail());
    user.setAvatarUpdatedAt(authToken.getAvatarUpdatedAt());

    result.setUser(user);

    // Social networks are set to an empty list rather than left unset, so readers see zero
    // entries.
    result.setSocialNetworks(new ArrayList(1));

    return result;
  }
}
