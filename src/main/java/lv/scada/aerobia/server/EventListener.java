/*
 * Callback that the server client fires for each ServerEvent with its response.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.server.response2.Response2;

public interface EventListener {
	void onEvent(ServerClient server, ServerEvent eventType, Response2 eventData, Object... args);
}
