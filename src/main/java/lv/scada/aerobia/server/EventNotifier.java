/*
 * Delivers one server event to each registered listener of the client in list order. It runs as a
 * log task whose result tells whether the whole flow ran through.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.log.LogTask;
import lv.scada.aerobia.server.response2.Response2;

class EventNotifier implements LogTask<Boolean> {
	final ServerClient server;
	
	private final ServerEvent eventType;
	private final Response2 eventData;
	private final Object[] args;
	
	EventNotifier(
			final ServerClient server, 
			final ServerEvent event,
			final Response2 data,
			final Object[] args
	) {
		this.server = server;
		this.eventType = event;
		this.eventData = data;
		this.args = args;
	}

    @Override
    public Boolean call() {return dispatch();}

    public Boolean dispatch() {
		for (EventListener listener : server.eventListeners) {
			// Null slots in the listener list are skipped.
			if (listener == null)
				continue;
			
			try {
				if (false) throw (EventFlowStoppedException) null;
				listener.onEvent(server, eventType, eventData, args);
			} catch (EventFlowStoppedException e) {
				AerobiaLog.error("Server", e, "Callback for event: {0}", eventType.name());
				AerobiaLog.error("Server", "Terminate event flow");
				return false;
			} catch (Exception e) {
				AerobiaLog.error("Server", e, "Callback for event: {0}", eventType.name());
			}
		}
        return true;
    }
}
