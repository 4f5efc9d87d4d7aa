/*
 * Builds one request per nextState call for a single post id, adds the token when present, parses
 * the reply into InfoProvider and wraps the result for the retry machinery.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.InfoProvider;
import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.request2.DeleteRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

/**
 * Sends an HTTP DELETE to the post URL and parses the reply with InfoProvider.
 */
class GetPostDetailRequest extends ServerRequest<InfoRequest> {
    final ServerClient server;
    private final int postId;

    GetPostDetailRequest(ServerClient server, ServerClient owner, int postId) {
        super(owner);
        this.server = server;
        this.postId = postId;
    }

    @Override
    public RetryState<InfoRequest, ErrorType> nextState() throws RetryException {
        // Unlike the other post URLs, no language segment is used: for postId 42 the path is
        // serverUrl + "api/posts/42".
        QueryBuilder url = new QueryBuilder(server.serverUrl + "api/posts" + "/" + postId);
        if (server.getToken() != null) {
            url.appendParam("authentication_token="+server.getToken());
        } else {
            AerobiaLog.warn("Server", "Authentication token is null");
        }
        DeleteRequest request = new DeleteRequest(url.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        InfoProvider provider = new InfoProvider();
        // The provider is filled while executeForResult parses the reply; null means no cache
        // entry is used.
        CommonResponse rep = server.executeForResult(request, provider, null);
        // produce() is read after execution, so the model matches this reply or is whatever the
        // provider holds if parsing did not run.
        return ServerClient.wrapResult(new InfoRequest(rep, provider.produce()));
    }
}
