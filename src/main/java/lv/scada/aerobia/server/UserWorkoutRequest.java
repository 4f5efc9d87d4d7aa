/*
 * Fetches one workout of a given user with a fresh GET request on each nextState call, attaching
 * the token that server holds at that moment. A missing token is only logged and the request is
 * still sent. Unlike the post requests, it passes its CacheEntry into executeForResult, and the
 * SummaryProvider model produced after execution is wrapped as the retry state.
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

class UserWorkoutRequest extends ServerRequest<SummaryRequest> {
    final ServerClient server;
    private final int userId;
    private final int workoutId;
    /**
     * The cache entry handed to executeForResult, stored as given.
     */
    private final CacheEntry mapper;

    UserWorkoutRequest(ServerClient server, ServerClient owner, int userId, int workoutId, CacheEntry mapper) {
        super(owner);
        this.server = server;
        this.userId = userId;
        this.workoutId = workoutId;
        this.mapper = mapper;
    }

    @Override
    public RetryState<SummaryRequest, ErrorType> nextState() throws RetryException {
        // For language "en", userId 12 and workoutId 345 the path is serverUrl +
        // "en/api/users/12/workouts/345", then the token.
        QueryBuilder url = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/users/" + userId + "/workouts/" + workoutId);
        if (server.getToken() != null) {
            url.appendParam("authentication_token="+server.getToken());
        } else {
            AerobiaLog.warn("Server", "Authentication token is null");
        }
        GetRequest request = new GetRequest(url.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        SummaryProvider provider = new SummaryProvider();
        // The cache entry travels with the request here, while the post requests pass null.
        CommonResponse rep = server.executeForResult(request, provider, mapper);
        return ServerClient.wrapResult(new SummaryRequest(rep, provider.produce()));
    }
}
