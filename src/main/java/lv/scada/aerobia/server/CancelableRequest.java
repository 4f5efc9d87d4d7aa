/*
 * A HEAD request bound to a ServerClient that overrides both its repeatable and cacheable flags to
 * return false.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.server.request2.HeadRequest;

class CancelableRequest extends HeadRequest {

    final ServerClient server;

    CancelableRequest(ServerClient server, String url) {
        super(url);
        this.server = server;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }
}
