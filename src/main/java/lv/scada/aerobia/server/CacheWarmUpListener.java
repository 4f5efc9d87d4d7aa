/*
 * On LOGIN_SUCCESS, starts a background task that fills the cache with workout and activity lists
 * for the logged-in user.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.cache.CacheManager;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.response2.Response2;

class CacheWarmUpListener implements EventListener {
    @Override
    public void onEvent(
            final ServerClient server,
            final ServerEvent event,
            final Response2 data,
            final Object... args
    ) {
        if (event == ServerEvent.LOGIN_SUCCESS) {
            final CacheManager manager = AerobiaApplication.getCacheManager();
            // The user token arrives as the first event argument, as RestoreSessionTask passes it.
            final AuthToken user = (AuthToken) args[0];
            if (manager != null) {
                new CacheWarmUpTask(this, "warm-up cache", server, server, user, manager).start();
            }
        }
    }
}
