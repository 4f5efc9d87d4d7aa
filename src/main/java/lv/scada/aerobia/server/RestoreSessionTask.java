/*
 * Restores a session from saved credentials without contacting the server. It stores the given
 * token and credentials on the client, then fires LOGIN_SUCCESS with the token as the first
 * argument. That event starts the cache warm-up, the sports load and the ownership change.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.locks.ResultSupplier;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.response2.Response2;

class RestoreSessionTask implements ResultSupplier<Void> {
    final ServerClient server;
    private final AuthType authType;
    private final AuthToken user;
    private final String username;
    private final String password;
    private final String facebookId;
    private final String facebookToken;
    private final String vkToken;

    RestoreSessionTask(
            final ServerClient server,
            final AuthType type,
            final AuthToken user,
            final String name,
            final String password,
            final String id,
            final String token,
            final String auth
    ) {
        this.server = server;
        this.authType = type;
        this.user = user;
        this.username = name;
        this.password = password;
        this.facebookId = id;
        this.facebookToken = token;
        this.vkToken = auth;
    }

    @Override
    public Void get() {return restoreSession();}

    public Void restoreSession() {
        // The token is cleared before the null check, so a null type still leaves the client
        // without a token.
        server.responseCache.clearToken();

        if (authType == null) {
            throw new IllegalArgumentException("Authentication type is null");
        }

        if (authType == AuthType.Basic) {
            AerobiaLog.info("Server", "Try to restore with basic authentication");

            // setToken throws IllegalArgumentException if the token's authentication string is
            // empty, before any credential is stored.
            server.responseCache.setToken(user);
            server.authType = authType;
            server.userName = username;
            server.password = password;

            server.fireEvent(ServerEvent.LOGIN_SUCCESS, Response2.OK, new Object[]{user});
        } else if (authType == AuthType.Facebook) {
            AerobiaLog.info("Server", "Try to restore with Facebook authentication");

            server.responseCache.setToken(user);
            server.authType = authType;
            // The constructor's id goes to server.facebookToken and its token to
            // server.accessToken. ServerRequest passes both to authorize in that order.
            server.facebookToken = facebookId;
            server.accessToken = facebookToken;

            server.fireEvent(ServerEvent.LOGIN_SUCCESS, Response2.OK, new Object[]{user});
        } else {
            AerobiaLog.info("Server", "Try to login with VK authentication");

            server.responseCache.setToken(user);
            server.authType = authType;
            server.vkToken = vkToken;

            server.fireEvent(ServerEvent.LOGIN_SUCCESS, Response2.OK, new Object[]{user});
        }

        return null;
    }
}
