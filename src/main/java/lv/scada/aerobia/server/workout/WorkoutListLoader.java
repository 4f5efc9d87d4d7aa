package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.cache.CacheProducer;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.PaginationRequest;

class WorkoutListLoader implements CacheProducer {

    final WorkoutListAction action;
    private final ServerClient server;

    WorkoutListLoader(WorkoutListAction action, ServerClient server) {
        this.action = action;
        this.server = server;
    }

    /**
     * Commits the cache entry only when the page has a model whose data is ok, otherwise rolls it
     * back. The page is returned either way.
     */
    public PaginationRequest produce(CacheEntry entry) {
        PaginationRequest page = server.getWorkoutList(action.page, server.getUserId(), entry);
        if (page.getModel() != null && ResponseInfo.isResultOk(page.getModel().getData())) {
            entry.commit();
        } else {
            entry.rollback();
        }

        return page;
    }

    @Override
    public Object call(CacheEntry entry) {
        return produce(entry);
    }
}
