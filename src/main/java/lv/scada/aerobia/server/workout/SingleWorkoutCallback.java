/*
 * Cache producer for a workout looked up by index alone. It asks the server using only the
 * action's index. It commits the cache entry only when the response has a model and an ok result,
 * and rolls it back otherwise. The response is returned in both cases, so the caller still sees a
 * failed reply.
 */
package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.SummaryRequest;
import lv.scada.aerobia.util.RetryException;

class SingleWorkoutCallback implements CacheProducer<SummaryRequest> {

    final SingleWorkoutAction action;
    private final ServerClient server;

    SingleWorkoutCallback(SingleWorkoutAction action, ServerClient server) {
        this.action = action;
        this.server = server;
    }

    @Override
    public SummaryRequest produce(CacheEntry entry) throws RetryException {
        SummaryRequest workout = server.getWorkoutById(action.index, entry);
        if (workout.getModel() != null && ResponseInfo.isResultOk(workout)) {
            entry.commit();
        } else {
            entry.rollback();
        }

        return workout;
    }
}
