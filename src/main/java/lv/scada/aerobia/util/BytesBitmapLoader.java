/*
 * Produces a cache Bitmap by downloading the raw bytes for a key from the server and decoding
 * them. When bytes arrive, the cache entry is committed. When the server returns null, the entry
 * is rolled back and null is returned.
 */
package lv.scada.aerobia.util;

import android.graphics.Bitmap;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;

class BytesBitmapLoader implements CacheProducer<Bitmap> {
    private final ServerClient server;
    private final String key;

    BytesBitmapLoader(ServerClient server, String key) {
        super();
        this.server = server;
        this.key = key;
    }

    public Bitmap loadBitmap(CacheEntry entry) throws RetryException {
        Bitmap result;
        byte[] data = server.getBytes(key, entry);
        if (data != null) {
            // The commit happens before decoding, so the entry stays committed whatever
            // decodeBitmap returns.
            entry.commit();
            result = ImageManager.decodeBitmap(data);
        } else {
            entry.rollback();
            result = null;
        }
        return result;
    }

    @Override
    public Bitmap produce(CacheEntry entry) throws RetryException {
        return loadBitmap(entry);
    }
}
