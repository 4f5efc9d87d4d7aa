/*
 * Fetches one workout by id, without a user segment, through a fresh GET request on each nextState
 * call. The token that server holds at call time is attached; a missing one is only logged. The
 * stored CacheEntry goes to executeForResult, and the SummaryProvider model is wrapped as the
 * retry state.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.SummaryProvider;
import lv.scada.aerobia.server.model.responses.SummaryRequest;
import lv.scada.aerobia.server.request2.GetRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

class WorkoutByIdRequest extends ServerRequest<SummaryRequest> {
    final ServerClient server;
    private final int workoutId;
    private final CacheEntry mapper;

    WorkoutByIdRequest(ServerClient server, ServerClient owner, int workoutId, CacheEntry mapper) {
        super(owner);
        this.server = server;
        this.workoutId = workoutId;
        this.mapper = mapper;
    }

    @Override
    public RetryState<SummaryRequest, ErrorType> nextState() throws RetryException {
        // For language "en" and workoutId 345 the path is serverUrl + "en/api/workouts/345", then
        // the token query parameter.
        QueryBuilder url = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/workouts/" + workoutId);
        if (server.getToken() != null) {
            url.appendParam("authentication_token="+server.getToken());
        } else {
            AerobiaLog.warn("Server", "Authentication token is null");
        }
        GetRequest request = new GetRequest(url.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        SummaryProvider provider = new SummaryProvider();
        // The mapper is passed through as given, so a null entry from the caller reaches
        // executeForResult unchanged.
        CommonResponse rep = server.executeForResult(request, provider, mapper);
        return ServerClient.wrapResult(new SummaryRequest(rep, provider.produce()));
    }
}
