/*
 * Wraps an Apache HttpClient HEAD for a string URL as a ServerRequest that reports itself
 * repeatable and cacheable.
 */
package lv.scada.aerobia.server.request2;

import org.apache.http.client.methods.HttpHead;

public class HeadRequest
        extends HttpHead
        implements ServerRequest {

    public HeadRequest(String url) {
        super(url);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

}
