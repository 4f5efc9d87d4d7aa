package lv.scada.aerobia.cache;

import lv.scada.aerobia.util.RetryException;

public interface CacheProducer<O> {

    /**
     * Produces the result, using the given cache entry (may be null).
     */
    O produce(CacheEntry cacheEntry) throws RetryException;
}
