/*
 * Pairs a decoded bitmap with a Long; the shown loaders pass their image id into the timestamp
 * slot and then store the pair in ImageManager's cache under a key.
 */
package lv.scada.aerobia.util;

import android.graphics.Bitmap;

import java.util.Map;

public class CacheEntry {
    private final Long timestamp;

    private final Bitmap bitmap;

    private Map<Integer, Bitmap> scaledBitmaps;

    public CacheEntry(Bitmap bitmap, Long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Map<Integer, Bitmap> getScaledBitmaps() {
        return scaledBitmaps;
    }
}
