/*
 * Adds optional status-providing data to a base response and exposes that data's status as the
 * model.
 */
package lv.scada.aerobia.server.response2;

import lv.scada.aerobia.server.model.Status;
import lv.scada.aerobia.server.model.StatusProvider;

public class ModelResponse extends BaseResponse implements CommonResponse {

    private final StatusProvider data;

    protected ModelResponse() {
        data = null;
    }

    public ModelResponse(final int code) {
        super(code);
        data = null;
    }

    public ModelResponse(final int code, final StatusProvider data) {
        super(code);
        this.data = data;
    }

    public ModelResponse(final Exception e) {
        super(e);
        data = null;
    }

    @Override
    public final Status getModel() {
        // Without data, as with the code-only or exception constructors, the model is null.
        return data == null ? null : data.getStatus();
    }


}
