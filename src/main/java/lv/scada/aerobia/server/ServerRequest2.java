/*
 * Base for named background jobs that run against a ServerClient. The server and a timestamp are
 * fixed at construction, and the server is exposed through getServer.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.concurrent.job.BackgroundJob;
import lv.scada.aerobia.concurrent.job.JobListener;

public abstract class ServerRequest2<T> extends BackgroundJob<T> {

	private final ServerClient server;
	private final long timestamp;

	protected ServerRequest2(String name, ServerClient server) {
		super(name);
		// Both constructors reject a null server with IllegalArgumentException, so getServer never
		// returns null.
		if (server == null) {
			throw new IllegalArgumentException("Server is null");
		}
		this.server = server;
		this.timestamp = server.getTimeoutMs();
	}

	protected ServerRequest2(String name, ServerClient server, long timestamp, JobListener<T> listener) {
		super(name, listener);
		if (server == null) {
			throw new IllegalArgumentException("Server is null");
		}
		this.server = server;
		this.timestamp = timestamp;
	}

	public final ServerClient getServer() {
		return server;
	}
}
