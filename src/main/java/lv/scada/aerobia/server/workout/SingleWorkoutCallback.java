package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.SummaryRequest;

class SingleWorkoutCallback implements CacheProducer {

    final SingleWorkoutAction action;
    private final ServerClient server;

    SingleWorkoutCallback(SingleWorkoutAction action, ServerClient server) {
        this.action = action;
        this.server = server;
    }

    /**
     * Only a response with a model whose data is ok is committed to the cache entry; anything else
     * is rolled back. The response is returned either way.
     */
    public SummaryRequest produce(CacheEntry entry) {
        SummaryRequest workout = server.getWorkoutById(action.index, entry);
        if (workout.getModel() != null && ResponseInfo.isResultOk(workout.getModel().getData())) {
            entry.commit();
        } else {
            entry.rollback();
        }

        return workout;
    }

    @Override
    public Object call(CacheEntry entry) {
        return produce(entry);
    }
}
