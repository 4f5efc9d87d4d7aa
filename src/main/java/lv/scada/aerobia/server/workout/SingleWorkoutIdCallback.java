/*
 * Cache producer for a workout looked up by id and index. It asks the server with both of the
 * action's values. It commits the cache entry only when the response has a model and an ok result,
 * and rolls it back otherwise. The response is returned either way, so the caller still sees a
 * failed reply.
 */
package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.SummaryRequest;
import lv.scada.aerobia.util.RetryException;

class SingleWorkoutIdCallback implements CacheProducer<SummaryRequest> {

    final SingleWorkoutAction action;
    private final ServerClient server;

    SingleWorkoutIdCallback(SingleWorkoutAction action, ServerClient server) {
        this.action = action;
        this.server = server;
    }

    @Override
    public SummaryRequest produce(CacheEntry entry) throws RetryException {
        SummaryRequest workout = server.getWorkout(action.workoutId, action.index, entry);
        if (workout.getModel() != null && ResponseInfo.isResultOk(workout)) {
            entry.commit();
        } else {
            entry.rollback();
        }

        return workout;
    }
}
