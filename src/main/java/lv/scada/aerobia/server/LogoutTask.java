/*
 * Logs out in three steps: it fires BEFORE_LOGOUT, clears the token, then fires LOGOUT.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.locks.ResultSupplier;
import lv.scada.aerobia.server.response2.Response2;

class LogoutTask implements ResultSupplier<Void> {
    final ServerClient server;

    LogoutTask(final ServerClient server) {this.server = server;}

    @Override
    public Void get() {return logout();}

    public Void logout() {
        // This event fires first so listeners can still read the logged-in user;
        // SessionEventListener reads the user id here.
        server.fireEvent(ServerEvent.BEFORE_LOGOUT, Response2.OK, new Object[0]);
        server.responseCache.clearToken();
        server.fireEvent(ServerEvent.LOGOUT, Response2.OK, new Object[0]);
        return null;
    }
}
