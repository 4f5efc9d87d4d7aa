/*
 * Supplies a CacheEntry for an image key. It first tries ImageManager's cache; if that has
 * nothing, it fetches the image through the server and decodes it. A freshly decoded entry is
 * stored back in the cache under the key, tagged with the id. It returns null when neither the
 * cache nor the fetch yields an image.
 */
package lv.scada.aerobia.util;

import lv.scada.aerobia.locks.ResultSupplier;
import lv.scada.aerobia.model.Attachment;
import lv.scada.aerobia.server.ServerClient;

class CacheEntryLoader implements ResultSupplier<CacheEntry> {
    private final String key;
    private final ServerClient server;
    private final Long id;
    final ImageManager owner;

    CacheEntryLoader(ImageManager imageManager, String key, Long id, ServerClient server) {
        super();
        this.owner = imageManager;
        this.key = key;
        this.id = id;
        this.server = server;
    }

    @Override
    public CacheEntry get() throws RetryException {
        return loadCachedEntry();
    }

    public CacheEntry loadCachedEntry() throws RetryException {
        CacheEntry result = owner.getCached(key, id);
        if (result == null) {
            Attachment image = owner.fetchImage(server, key, id);
            if (image != null) {
                result = new CacheEntry(ImageManager.decodeBitmap(image.getData()), id);
                owner.putCached(key, result);
            }
        }
        return result;
    }
}
