package lv.scada.aerobia.cache;

public interface CacheProducer<O> {

    /**
     * Produces the result, using the given cache entry (may be null).
     */
    O produce(CacheEntry cacheEntry);
}
