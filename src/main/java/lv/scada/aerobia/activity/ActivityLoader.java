/*
 * Background server request that loads the workout list for one activity type. compute hands off
 * to executeJob, which reads the user id and language from the server client and runs a
 * WorkoutFetcher through CachedCall. The cache keys are built from activity type, user id and
 * language. Retry failures are logged, and the listener then gets a null result.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.cache.CacheLevel;
import lv.scada.aerobia.cache.CachedCall;
import lv.scada.aerobia.cache.RequestType;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.context.NoOpTracker;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.WorkoutListRequest;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class ActivityLoader extends ServerRequest2 {
  final int activityType;
  private final boolean useSmall;

  public ActivityLoader(ServerClient server, int activityType, boolean useSmall, JobListener<WorkoutListRequest> listener) {
    super("Activity Loader", server, server.getTimeoutMs(), listener);
    this.activityType = activityType;
    this.useSmall = useSmall;
  }

  protected WorkoutListRequest executeJob(Tracker tracker) {
    ServerClient server = getServer();
    WorkoutListRequest request = null;
    try {
      Integer userId = server.getUserId();
      String lang = server.getLanguage();

      // useSmall picks the Small cache level instead of Medium; both calls pass Infinity as the
      // second level.
      request = CachedCall.runCached(useSmall ? CacheLevel.Small : CacheLevel.Medium,
              CacheLevel.Infinity,
              RequestType.getActivityList.suffixedKeys(activityType, userId, lang),
              new WorkoutFetcher(this, server, userId));
    } catch (RetryWrappedException e) {
      AerobiaLog.error("ActivitiesActivity", e, "No Internet");

    } catch (RetryException e) {
      AerobiaLog.error("ActivitiesActivity", e, "Unknown");
    }

    // Still null when either retry exception was caught, because request keeps its starting value.
    return request;
  }

  @Override
  public Tracker createTracker() {
    return new NoOpTracker();
  }

  @Override
  protected Object compute(Tracker tracker) {
    return executeJob(tracker);
  }
}
