/*
 * Shares ready-made model responses: an empty one with code 0, plus ones for codes 200, 403 and
 * 401.
 */
package lv.scada.aerobia.server.response2;

public interface CommonResponse extends Response2 {

    CommonResponse EMPTY = new ModelResponse();
    CommonResponse SUCCESS = new ModelResponse(200);
    CommonResponse FORBIDDEN_RESPONSE = new ModelResponse(403);
    CommonResponse UNAUTHORIZED_RESPONSE = new ModelResponse(401);

}
