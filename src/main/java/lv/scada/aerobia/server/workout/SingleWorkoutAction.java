/*
 * Fetches one workout through the cache as a background job and wraps the response in a
 * RecordResult. The cache key and the cache producer are chosen by whether a workout id is given.
 */
package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.cache.CacheLevel;
import lv.scada.aerobia.cache.CachedCall;
import lv.scada.aerobia.cache.RequestType;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.request.RecordResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class SingleWorkoutAction extends ServerRequest2 {

    /**
     * May be null, and null switches executeJob to the index-only key and SingleWorkoutCallback.
     */
    final Integer workoutId;

    final int index;

    protected SingleWorkoutAction(String name, ServerClient server, Integer workoutId, int index, JobListener<RecordResult> listener) {
        super(name, server, server.getTimeoutMs(), listener);

        this.workoutId = workoutId;
        this.index = index;
    }

    protected RecordResult executeJob(Tracker tracker) {
        ServerClient server = getServer();
        RecordResult result;

        try {
            // Without an id the cache key is built from index alone. With an id, both id and index
            // form the key and SingleWorkoutIdCallback produces the value.
            if (workoutId == null) {
                result = new RecordResult(true, CachedCall.runCached(CacheLevel.Large, CacheLevel.Infinity, RequestType.getWorkout.indexedKey(index), new SingleWorkoutCallback(this, server)));
            } else {
                result = new RecordResult(true, CachedCall.runCached(CacheLevel.Large, CacheLevel.Infinity, RequestType.getWorkout.indexedKeys(new int[]{workoutId, index}), new SingleWorkoutIdCallback(this, server)));
            }
        } catch (RetryWrappedException e) {
            // A RetryWrappedException is logged as no Internet and reported with success false.
            // Any other RetryException is reported with success true and no data, so listeners can
            // tell the two failures apart.
            AerobiaLog.error("ObtainSingleWorkoutAction", e, "No Internet");
            result = new RecordResult(false, null);
        } catch (RetryException e) {
            AerobiaLog.error("ObtainSingleWorkoutAction", e, "Unknown");
            result = new RecordResult(true, null);
        }

        return result;
    }

    @Override
    public Tracker createTracker() {
        return null;
    }

    @Override
    protected Object compute(Tracker tracker) {
        return executeJob(tracker);
    }
}
