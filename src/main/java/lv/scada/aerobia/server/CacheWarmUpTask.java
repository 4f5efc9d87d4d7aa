/*
 * Background request run after login that loads the workout list and then the activity list for
 * every Language value, switching the client's language for each call. All workout lists are
 * fetched before any activity list.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.cache.CacheManager;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;
import lv.scada.aerobia.log.AerobiaLog;

class CacheWarmUpTask extends ServerRequest2 {
    final CacheWarmUpListener task;
    private final ServerClient server2;
    private final AuthToken user;
    private final CacheManager cache;

    CacheWarmUpTask(
            final CacheWarmUpListener task,
            final String name,
            final ServerClient executor,
            final ServerClient server2,
            final AuthToken user,
            final CacheManager cache
    ) {
        // CacheWarmUpListener passes the same client as both executor and server2.
        super(name, executor);
        this.task = task;
        this.server2 = server2;
        this.user = user;
        this.cache = cache;
    }

    /**
     * Any exception out of withLanguage leaves the loops, so one failed fetch skips all later
     * languages and lists. The error is logged and the method still returns null.
     */
    protected Void executeJob(final Tracker tracker) {
        try {
            for (Language lang : Language.values()) {
                server2.withLanguage(lang, new WorkoutListFetcher(this, user, cache));
            }

            for (Language lang : Language.values()) {
                server2.withLanguage(lang, new ActivityListFetcher(this, user, cache));
            }

            return null;
        } catch (RetryWrappedException e) {
            AerobiaLog.error("Server", e, "No Internet");
        } catch (RetryException e) {
            AerobiaLog.error("Server", e, "Unknown");
        }
        return null;
    }

    @Override
    public Tracker createTracker() {return null;}

    @Override
    protected Object compute(final Tracker tracker) { return executeJob(tracker);}
}
