/*
 * Cache producer that downloads a WebViewServerJob's URL through the server client and settles the
 * given cache entry. A non-null body commits the entry and is returned; a null body rolls it back
 * and yields null. produce simply delegates to fetch with the previous entry. If getBytes throws,
 * the entry is neither committed nor rolled back here, and the exception propagates.
 */
package lv.scada.aerobia.webview;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.util.RetryException;

class ServerBytesLoader implements CacheProducer<byte[]> {

    final WebViewServerJob job;
    private final ServerClient server;

    ServerBytesLoader(final WebViewServerJob job, final ServerClient server) {
        this.job = job;
        this.server = server;
    }

    public byte[] fetch(final CacheEntry entry) throws RetryException {
        final byte[] result = server.getBytes(job.url, entry);
        if (result != null) {
            entry.commit();
        } else {
            entry.rollback();
            return null;
        }
        return result;
    }

    @Override
    public byte[] produce(final CacheEntry old) throws RetryException {
        return fetch(old);
    }
}
