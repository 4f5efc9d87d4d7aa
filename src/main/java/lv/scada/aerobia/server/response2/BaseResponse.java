/*
 * Carries a response code and an optional exception, with success meaning the code is exactly 200,
 * and offers no model.
 */
package lv.scada.aerobia.server.response2;

import lv.scada.aerobia.server.model.Status;

public class BaseResponse implements Response2 {

    private final Exception exception;
    private final int code;
    private final String message;

    protected BaseResponse() {
        exception = null;
        code = 0;
        message = null;
    }

    /**
     * A response built from an exception keeps code 0, so isSuccess is false.
     */
    public BaseResponse(final Exception e) {
        exception = e;
        code = 0;
        message = null;
    }

    public BaseResponse(final int code) {
        exception = null;
        this.code = code;
        message = null;
    }

    @Override
    public Status getModel() {
        // Always null here, and ModelResponse overrides it.
        return null;
    }

    @Override
    public final int getCode() {
        return code;
    }

    @Override
    public final boolean isSuccess() {
        return ResponseUtils.isSuccessCode(getCode());
    }
}
