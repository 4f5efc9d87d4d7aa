/*
 * Supplies the current AuthToken by reading server.responseCache on every call, so it reflects the
 * last token LoginTask stored or cleared; get simply delegates to getUser.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.locks.ResultSupplier;
import lv.scada.aerobia.server.model.AuthToken;

class CurrentUserProvider implements ResultSupplier<AuthToken> {
    final ServerClient server;

    CurrentUserProvider(ServerClient server) {
        this.server = server;
    }

    @Override
    public AuthToken get() {
        return getUser();
    }

    public AuthToken getUser() {
        return server.responseCache.getToken();
    }
}
