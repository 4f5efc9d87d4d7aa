/*
 * Tracks online state from server events and tells the app only when it changes. A no-internet
 * error marks the connection unavailable, and a successful call marks it available.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.server.response2.Response2;

class ConnectionStateListener implements EventListener {
    /**
     * Null until the first event, so the first event of either kind always notifies.
     */
    private Boolean lastOnline;

    @Override
    public void onEvent(
            final ServerClient server,
            final ServerEvent event,
            final Response2 data,
            final Object... args
    ) {
        if (event == ServerEvent.ERROR_NO_INTERNET) {
            synchronized(this) {
                // Repeated no-internet errors while already offline do nothing. The lock keeps two
                // threads from both reporting the same change.
                if (!Boolean.FALSE.equals(lastOnline)) {
                    final AerobiaLifecycle aerobia = AerobiaLifecycle.getInstance();
                    aerobia.markConnectionUnavailable();
                    aerobia.startConnection(false);
                    lastOnline = false;
                }
            }
        } else if (event == ServerEvent.AFTER_METHOD_SUCCESSFULLY_EXECUTED) {
            synchronized(this) {
                if (!Boolean.TRUE.equals(lastOnline)) {
                    final AerobiaLifecycle aerobia = AerobiaLifecycle.getInstance();
                    aerobia.markConnectionAvailable();
                    aerobia.startConnection(true);
                    lastOnline = true;
                }
            }
        }
    }
}
