package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.result.PostParser;
import lv.scada.aerobia.server.model.result.PostResult;
import lv.scada.aerobia.server.request2.GetRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;

/**
 * Reads a single post by id with GET and parses it with PostParser. No cache entry is passed.
 */
class GetPostRequest extends ServerRequest<PostResult> {
    final ServerClient server;
    private final int postId;

    GetPostRequest(ServerClient server, ServerClient owner, int postId) {
        super(owner);
        this.server = server;
        this.postId = postId;
    }

    @Override
    public RetryState<PostResult, ErrorType> nextState() {
        // Example: post 15 gives server URL, language, then "/api/posts/15", plus the token
        // parameter when a token is set.
        QueryBuilder url = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/posts/" + postId);
        if (server.getToken() != null) {
            url.appendParam("authentication_token="+server.getToken());
        } else {
            AerobiaLog.warn("Server", "Authentication token is null");
        }
        GetRequest request = new GetRequest(url.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        PostParser provider = new PostParser();
        CommonResponse rep = server.executeForResult(request, provider, null);
        return ServerClient.wrapResult(new PostResult(rep, provider.getResult()));
    }
}
