package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.SummaryRequest;

class SingleWorkoutIdCallback implements CacheProducer {

    final SingleWorkoutAction action;
    private final ServerClient server;

    SingleWorkoutIdCallback(SingleWorkoutAction action, ServerClient server) {
        this.action = action;
        this.server = server;
    }

    /**
     * Commits only on a non-null model with ok data, otherwise rolls back, as
     * SingleWorkoutCallback does. The response is returned either way.
     */
    public SummaryRequest produce(CacheEntry entry) {
        SummaryRequest workout = server.getWorkout(action.workoutId, action.index, entry);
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
