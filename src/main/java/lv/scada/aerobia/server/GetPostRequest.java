/*
 * Each nextState call reads one post by id with a fresh GET request, attaching the token that
 * server holds at that moment, so a retry after a new login picks up the current token. A missing
 * token is only logged and the request is still sent.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.PostProvider;
import lv.scada.aerobia.server.model.responses.StatusRequest;
import lv.scada.aerobia.server.request2.GetRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

/**
 * Reads a single post by id with GET and parses it with PostProvider. No cache entry is passed.
 */
class GetPostRequest extends ServerRequest<StatusRequest> {
    final ServerClient server;
    private final int postId;

    GetPostRequest(ServerClient server, ServerClient owner, int postId) {
        super(owner);
        this.server = server;
        this.postId = postId;
    }

    @Override
    public RetryState<StatusRequest, ErrorType> nextState() throws RetryException {
        // For language "en" and postId 7 the path becomes serverUrl + "en/api/posts/7", then the
        // token query parameter.
        QueryBuilder url = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/posts/" + postId);
        if (server.getToken() != null) {
            url.appendParam("authentication_token="+server.getToken());
        } else {
            AerobiaLog.warn("Server", "Authentication token is null");
        }
        GetRequest request = new GetRequest(url.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        PostProvider provider = new PostProvider();
        // The provider is filled while the reply is parsed inside executeForResult, and produce()
        // is called only after that returns.
        CommonResponse rep = server.executeForResult(request, provider, null);
        return ServerClient.wrapResult(new StatusRequest(rep, provider.produce()));
    }
}
