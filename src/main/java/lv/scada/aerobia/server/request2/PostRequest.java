/*
 * Wraps an Apache HttpClient POST for a string URL as a ServerRequest that reports itself
 * repeatable and cacheable.
 */
package lv.scada.aerobia.server.request2;

import org.apache.http.client.methods.HttpPost;

public class PostRequest
        extends HttpPost
        implements ServerRequest {

    public PostRequest(String url) {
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
