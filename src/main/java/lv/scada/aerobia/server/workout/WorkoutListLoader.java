/*
 * Cache producer for one workout list page. It requests the action's page for the server's current
 * user. It commits the cache entry only when the response carries a model and an ok result, and
 * rolls it back otherwise. The response is returned either way.
 */
package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.PaginationRequest;
import lv.scada.aerobia.util.RetryException;

class WorkoutListLoader implements CacheProducer<PaginationRequest> {

    final WorkoutListAction action;
    private final ServerClient server;

    WorkoutListLoader(WorkoutListAction action, ServerClient server) {
        this.action = action;
        this.server = server;
    }

    @Override
    public PaginationRequest produce(CacheEntry entry) throws RetryException {
        PaginationRequest page = server.getWorkoutList(action.page, server.getUserId(), entry);
        if (page.getModel() != null && ResponseInfo.isResultOk(page)) {
            entry.commit();
        } else {
            entry.rollback();
        }

        return page;
    }
}
