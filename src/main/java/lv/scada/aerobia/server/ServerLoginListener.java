/*
 * Starts loading the sports lists after LOGIN_SUCCESS and ignores every other event. Its callback
 * broadcasts a sports update when loading completes.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.server.workout.SportsLauncher;
import lv.scada.aerobia.server.response2.Response2;

class ServerLoginListener implements EventListener {
    @Override
    public void onEvent(
            final ServerClient server,
            final ServerEvent event,
            final Response2 data,
            final Object... args
    ) {
        if (event == ServerEvent.LOGIN_SUCCESS) {
            SportsLauncher.start(server, new ActivitySyncCallback(this));
        }
    }
}
