/*
 * Maps each level to a maximum age in milliseconds and answers, per file, whether now minus its
 * last-modified time is within that age.
 */
package lv.scada.aerobia.cache;

import java.io.File;

/**
 * Cache validity policy: a cached file is accepted while it is no older than the level's maximum
 * age. The levels grow in age; Infinity accepts every file.
 */
public enum CacheLevel {
    Small(5L * 60 * 1000),
    Medium(60L * 60 * 1000),
    Large(24L * 60 * 60 * 1000),
    ExtraLarge(7L * 24 * 60 * 60 * 1000),
    /**
     * 30 days is 2,592,000,000 ms, above the int maximum of 2,147,483,647, so the L on the first
     * factor keeps the whole product in long arithmetic.
     */
    ExtraExtraLarge(30L * 24 * 60 * 60 * 1000),
    Infinity(Long.MAX_VALUE);

    private final long maxAgeMs;

    CacheLevel(long maxAgeMs) {
        this.maxAgeMs = maxAgeMs;
    }

    /**
     * Age is taken from the file's last modification time.
     */
    public boolean accepts(File cacheFile) {
        // File.lastModified gives 0 for a missing file, so its age is the whole current time and
        // only Infinity accepts it; a file dated in the future has a negative age and is accepted
        // by every level.
        return this == Infinity || System.currentTimeMillis() - cacheFile.lastModified() <= maxAgeMs;
    }
}
