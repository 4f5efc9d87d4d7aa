/*
 * Logs the user out of the server when the database write it is attached to rolls back.
 * SessionEventListener attaches it to the ownership change made after login. A RetryException from
 * logout is logged, not rethrown.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.db.LoggingTransactionListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.util.RetryException;

class LogoutRollback extends LoggingTransactionListener {
    final SessionEventListener session;
    private final ServerClient server;

    LogoutRollback(final SessionEventListener session, final ServerClient server) {
        super();
        this.session = session;
        this.server = server;
    }

    @Override
    public void onRollback() {
        try {
            if (false) throw (RetryException) null;
            server.logout();
        } catch (RetryException e) {
            AerobiaLog.error("Server", e, "Logout");
        }
    }
}
