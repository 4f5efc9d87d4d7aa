/*
 * Wraps an Apache HttpClient PUT for a string URL as a ServerRequest that reports itself
 * repeatable and cacheable.
 */
package lv.scada.aerobia.server.request2;

import org.apache.http.client.methods.HttpPut;

public class PutRequest
        extends HttpPut
        implements ServerRequest {

    public PutRequest(String url) {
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
