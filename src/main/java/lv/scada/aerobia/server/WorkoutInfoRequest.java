/*
 * Sends an HTTP DELETE for one workout id on each nextState call and parses the reply with a
 * GroupProvider built with the key "workout". The token that server holds at call time is
 * attached; a missing one is only logged. No cache entry is passed, and the produced model is
 * wrapped as the retry state.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.GroupProvider;
import lv.scada.aerobia.server.model.responses.WorkoutGroupRequest;
import lv.scada.aerobia.server.request2.DeleteRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

class WorkoutInfoRequest extends ServerRequest<WorkoutGroupRequest> {
    final ServerClient server;
    private final int workoutId;

    WorkoutInfoRequest(ServerClient server, ServerClient owner, int workoutId) {
        super(owner);
        this.server = server;
        this.workoutId = workoutId;
    }

    @Override
    public RetryState<WorkoutGroupRequest, ErrorType> nextState() throws RetryException {
        // Same path as the workout GET, serverUrl + language + "/api/workouts/" + id; only the
        // method differs.
        QueryBuilder url = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/workouts/" + workoutId);
        if (server.getToken() != null) {
            url.appendParam("authentication_token="+server.getToken());
        } else {
            AerobiaLog.warn("Server", "Authentication token is null");
        }
        DeleteRequest request = new DeleteRequest(url.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        // The provider takes the key "workout", and produce() is read only after executeForResult
        // has parsed the reply.
        GroupProvider provider = new GroupProvider("workout");
        CommonResponse rep = server.executeForResult(request, provider, null);
        return ServerClient.wrapResult(new WorkoutGroupRequest(rep, provider.produce()));
    }
}
