/*
 * Creates a post. Each nextState call builds a POST to the language-prefixed posts endpoint, sends
 * the text as the UTF-8 form field post[body], and wraps the parsed reply as the retry state. The
 * token is read from server on every call, so a retry after a new login uses the current token. A
 * missing token is only logged, and the request still goes out without it.
 */
package lv.scada.aerobia.server;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.PostProvider;
import lv.scada.aerobia.server.model.responses.StatusRequest;
import lv.scada.aerobia.server.request2.PostRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class CreatePostRequest extends ServerRequest<StatusRequest> {
    final ServerClient server;
    private final String body;

    CreatePostRequest(ServerClient server, ServerClient owner, String body) {
        super(owner);
        this.server = server;
        this.body = body;
    }

    @Override
    public RetryState<StatusRequest, ErrorType> nextState() throws RetryException {
        // Nothing is inserted between serverUrl and the language, so serverUrl must already end
        // with a separator.
        QueryBuilder url = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/posts/");
        if (server.getToken() != null) {
            url.appendParam("authentication_token="+server.getToken());
        } else {
            AerobiaLog.warn("Server", "Authentication token is null");
        }
        PostRequest request = new PostRequest(url.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        try {
            // Capacity 1 matches the single post[body] field.
            List<NameValuePair> paramList = new ArrayList<NameValuePair>(1);
            paramList.add(new BasicNameValuePair("post[body]", body));
            request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
            PostProvider provider = new PostProvider();
            // The provider is handed to executeForResult so the reply is parsed into it, and
            // produce() runs only after that returns, so it yields this reply's model; null means
            // no cache entry.
            CommonResponse rep = server.executeForResult(request, provider, null);
            // wrapResult turns the StatusRequest into the retry state that nextState must return.
            return ServerClient.wrapResult(new StatusRequest(rep, provider.produce()));
        } catch (UnsupportedEncodingException e) {
            AerobiaLog.error("Server", e, "Entity");
            // An encoding failure is returned through wrapResult with no model instead of being
            // thrown.
            return ServerClient.wrapResult(new StatusRequest(new ModelResponse(e), null));
        }
    }
}
