/*
 * Two flags a request carries: whether it may be repeated, and whether it may be cached.
 */
package lv.scada.aerobia.server.request2;

public interface ServerRequest {

    boolean isRepeatable();
    boolean isCacheable();

}
