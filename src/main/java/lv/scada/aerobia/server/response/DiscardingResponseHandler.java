/*
 * Handles responses whose body is not needed. The stream is closed unread, and only the status
 * code is returned, in a BaseResponse.
 */
package lv.scada.aerobia.server.response;

import java.io.IOException;
import java.io.InputStream;

import lv.scada.aerobia.server.response2.BaseResponse;
import lv.scada.aerobia.server.response2.Response2;

public class DiscardingResponseHandler implements ResponseHandler {
    @Override
    public Object handle(int responseCode, InputStream stream, boolean cacheable) {
        return discard(responseCode, stream, cacheable);
    }

    public Response2 discard(int responseCode, InputStream stream, boolean cacheable) {
        try {
            // Close failures are ignored, since the body is thrown away either way.
            stream.close();
        } catch (IOException e) {
            // ignore
        }
        return new BaseResponse(responseCode);
    }

}
