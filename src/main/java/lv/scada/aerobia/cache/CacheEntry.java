/*
 * Tracks one cache key through a download. cacheStream copies the data being read into a temporary
 * file unique to this entry's id, commit renames that file to the key's final file, and rollback
 * deletes it. isValid and openCachedStream both work on the final file; openCachedStream reads it
 * through a gzip decoder. All file names come from the cache manager.
 */
package lv.scada.aerobia.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * Represents a single cached file.
 */
public class CacheEntry {

    /**
     * Shared by all entries, so each instance gets a distinct id and two entries for the same key
     * never write the same temporary file.
     */
    private final static AtomicInteger idCounter = new AtomicInteger();

    private final int id;

    private final CacheManager manager;

    private final CacheLevel policy;

    private final String key;

    public CacheEntry(CacheManager manager, CacheLevel policy, String key) {
        this.manager = manager;
        this.policy = policy;
        this.key = key;
        this.id = idCounter.getAndIncrement();
    }

    private File getFinalFile() {
        return manager.getCacheFile(key);
    }

    private File getTempFile() {
        return manager.getTempFile(key, id);
    }

    /**
     * Returns a stream wrapping the source that copies what is read into the temporary file.
     */
    public InputStream cacheStream(InputStream source, boolean plain) {
        AerobiaLog.warn("Cache", "Cache as: " + key);
        return new CachingInputStream(getTempFile(), source, plain);
    }

    /**
     * Removes temporary file if partially loaded.
     */
    public void rollback() {
        AerobiaLog.info("Cache", "Rollback cache: " + key);
        // deleteTempFile also returns true when no temporary file exists, for example when nothing
        // was read yet.
        if (manager.deleteTempFile(key, id)) {
            AerobiaLog.info("Cache", "Deleted: " + key);
        } else {
            AerobiaLog.warn("Cache", "Unable to cache: " + key);
        }
    }

    /**
     * Renames temporary to target.
     */
    public void commit() {
        AerobiaLog.info("Cache", "Commit cache: " + key);
        File temp = getTempFile();
        // No temporary file exists if the caching stream was never read, and in that case any
        // existing final file is left untouched.
        if (temp.exists()) {
            try {
                // A failed rename is only logged, and the temporary file stays where it is.
                if (!temp.renameTo(getFinalFile())) {
                    AerobiaLog.warn("Cache", "Unable to commit cache: " + key);
                }
            } catch (Exception e) {
                AerobiaLog.warn("Cache", e, "Unable to commit cache: " + key);
            }
        }
    }

    /**
     * Check target file for existence and validity.
     */
    public boolean isValid() {
        File cache = getFinalFile();
        // The final file must exist and must also be accepted by this entry's policy.
        return cache.exists() && policy.accepts(cache);
    }

    public GZIPInputStream openCachedStream() throws IOException {
        return new GZIPInputStream(new FileInputStream(getFinalFile()));
    }

    @Override
    public String toString() {
        return policy + "/" + key;
    }
}
