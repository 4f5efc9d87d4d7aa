/*
 * Writes each server event name to the log. The factory adds this listener only when file logging
 * is on.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.response2.Response2;

class LoggingEventListener implements EventListener {
	@Override
	public void onEvent(
			final ServerClient server, 
			final ServerEvent event,
			final Response2 data,
			final Object... args) {
		AerobiaLog.info("Server", "onEvent " + event);
	}
}
