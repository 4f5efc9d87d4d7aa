package lv.scada.aerobia.cache;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

public class CachedCall {

    /**
     * Invokes the producer and provides a way to cache the result.
     */

    public static <O> O runCached(CacheLevel primaryPolicy, CacheLevel fallbackPolicy, String key, CacheProducer<O> producer) throws RetryException {
        CacheManager cacheManager = AerobiaApplication.getCacheManager();
        // Without a CacheManager the producer runs with a null entry, so producers must accept
        // null.
        if (cacheManager == null) {
            return producer.produce(null);
        }
        CacheEntry entry = new CacheEntry(cacheManager, primaryPolicy, key);
        try {
            return producer.produce(entry);
        } catch (RetryWrappedException ex) {
            // rollback temp file, then retry with the fallback policy
            entry.rollback();
            entry = new CacheEntry(cacheManager, fallbackPolicy, key);
            return producer.produce(entry);
        } catch (RetryException ex) {
            // rollback temp file, re-throw exception
            entry.rollback();
            throw ex;
        }
    }
}
