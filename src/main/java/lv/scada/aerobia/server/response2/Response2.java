/*
 * Defines the response contract of model, code and success, with shared base responses for codes
 * 0, 200, 403 and 401.
 */
package lv.scada.aerobia.server.response2;

import lv.scada.aerobia.server.model.Status;

public interface Response2 {

    Response2 DEFAULT = new BaseResponse();
    Response2 OK = new BaseResponse(200);
    Response2 FORBIDDEN = new BaseResponse(403);
    Response2 UNAUTHORIZED = new BaseResponse(401);

    Status getModel();

    int getCode();

    boolean isSuccess();
}
