/*
 * Wraps an Apache HttpClient GET for a string URL as a ServerRequest that reports itself
 * repeatable and cacheable.
 */
package lv.scada.aerobia.server.request2;

import org.apache.http.client.methods.HttpGet;

public class GetRequest
        extends HttpGet
        implements ServerRequest {

    public GetRequest(String url) {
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
