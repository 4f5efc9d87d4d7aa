/*
 * Fetches the first activity list for one language through a ServerClient and caches the response,
 * keeping it only when the server reports success. CacheWarmUpTask runs one of these per language,
 * after all workout lists.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheLevel;
import lv.scada.aerobia.cache.CacheManager;
import lv.scada.aerobia.cache.RequestType;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.util.RetryException;

class ActivityListFetcher implements ServerCall<Void> {
    final CacheWarmUpTask task;
    private final AuthToken user;
    private final CacheManager cache;

    ActivityListFetcher (
            final CacheWarmUpTask task,
            final AuthToken user,
            final CacheManager cache
    ) {
        this.task = task;
        this.user = user;
        this.cache = cache;
    }

    @Override
    public Void execute(ServerClient server2) throws RetryException {
        return fetchActivityList(server2);
    }

    public Void fetchActivityList(final ServerClient server2) throws RetryException {
        final String ln = server2.getLanguage();
        // The key joins the constant 1, the token's user id and the current language, so each
        // language keeps its own cache slot. The request below passes the same 1.
        final String key = RequestType.getActivityList.suffixedKeys(new Object[]{1, user.getId(), ln});
        final CacheEntry entry = new CacheEntry(cache, CacheLevel.Small, key);
        try {
            if (false) throw (RetryException) null;
            if (ResponseInfo.isResultOk(server2.getActivityList(1, server2.getUserId(), entry))) {
                entry.commit();
            } else {
                entry.rollback();
            }
            return null;
        } catch (RetryException e) {
            // The entry is rolled back before the exception is rethrown, so a failed call leaves
            // nothing cached and CacheWarmUpTask stops its remaining fetches.
            entry.rollback();
            throw e;
        }
    }
}
