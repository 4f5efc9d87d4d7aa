/*
 * One call run against a server client, as CacheWarmUpTask runs it under a switched language.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.util.RetryException;

public interface ServerCall<R> {
    R execute(ServerClient server) throws RetryException;
}
