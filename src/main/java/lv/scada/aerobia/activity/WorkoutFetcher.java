/*
 * Cache producer that requests the activity list for the owner's activity type and a training id
 * from the server client, writing into the given cache entry.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.WorkoutListRequest;
import lv.scada.aerobia.util.RetryException;

class WorkoutFetcher implements CacheProducer<WorkoutListRequest> {
  final ActivityLoader owner;
  private final ServerClient fetcher;
  private final Integer trainingId;

  WorkoutFetcher( ActivityLoader owner, ServerClient fetcher, Integer trainingId ) {
    this.owner = owner;
    this.fetcher = fetcher;
    this.trainingId = trainingId;
  }

  public WorkoutListRequest loadWorkout( CacheEntry cacheEntry ) throws RetryException {
    WorkoutListRequest response = fetcher.getActivityList( owner.activityType, trainingId, cacheEntry );
    // Only an ok result commits the entry; otherwise it is rolled back, yet the response is still
    // returned to the caller.
    if( ResponseInfo.isResultOk( response ) ) {
      cacheEntry.commit();
    } else {
      cacheEntry.rollback();
    }
    // If the request throws RetryException, neither commit nor rollback runs here.
    return response;
  }

  @Override
  public WorkoutListRequest produce( CacheEntry cacheEntry ) throws RetryException {
    return loadWorkout( cacheEntry );
  }

}
