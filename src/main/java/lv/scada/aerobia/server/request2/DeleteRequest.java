/*
 * Wraps an Apache HttpClient DELETE for a string URL as a ServerRequest that reports itself
 * repeatable and cacheable.
 */
package lv.scada.aerobia.server.request2;

import org.apache.http.client.methods.HttpDelete;

public class DeleteRequest
        extends HttpDelete
        implements ServerRequest {

    public DeleteRequest(String url) {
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
