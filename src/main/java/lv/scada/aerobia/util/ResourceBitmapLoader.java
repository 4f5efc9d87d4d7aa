/*
 * Supplies a CacheEntry for a bundled resource image. It returns ImageManager's cached entry for
 * the key and id when one is present. Otherwise it decodes the resource through getSportBitmap,
 * scaled when isScaled is set, caches the result under the key and returns it. When the resource
 * yields no bitmap, it returns null and caches nothing.
 */
package lv.scada.aerobia.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import lv.scada.aerobia.locks.ResultSupplier;

class ResourceBitmapLoader implements ResultSupplier<CacheEntry> {
    private final String key;
    private final Integer resourceId;
    private final Resources resources;
    private final Long id;
    final ImageManager owner;
    private final boolean isScaled;

    ResourceBitmapLoader(ImageManager imageManager, String key, Long id, Resources resources, Integer resourceId, boolean isScaled) {
        super();
        this.owner = imageManager;
        this.key = key;
        this.id = id;
        this.resources = resources;
        this.resourceId = resourceId;
        this.isScaled = isScaled;
    }

    @Override
    public CacheEntry get() {
        return loadBitmap();
    }

    public CacheEntry loadBitmap() {
        CacheEntry result = owner.getCached(key, id);
        if (result == null) {
            Bitmap bitmap = ImageManager.getSportBitmap(resources, resourceId, isScaled);
            if (bitmap != null) {
                result = new CacheEntry(bitmap, id);
                owner.putCached(key, result);
            }
        }

        return result;
    }
}
