/*
 * Posts a feedback message. nextState builds the feedbacks URL with the token and sends the
 * message as a single UTF-8 form field through server. It maps the InfoRequest outcome into a
 * retry state, and an encoding failure becomes an error response rather than an exception.
 */
package lv.scada.aerobia.server;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.InfoProvider;
import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.request2.PostRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class FeedbackRequest extends ServerRequest<InfoRequest> {

    final ServerClient server;
    private final String message;

    FeedbackRequest(ServerClient server, ServerClient client, String message) {
        super(client);
        this.server = server;
        this.message = message;
    }

    @Override
    public RetryState<InfoRequest, ErrorType> nextState() throws RetryException {
        RetryState<InfoRequest, ErrorType> result;
        // Unlike the other requests here, no language segment is inserted: the path is serverUrl
        // followed directly by api/feedbacks.
        final QueryBuilder builder = new QueryBuilder(server.serverUrl + "api/feedbacks");
        if (server.getToken() != null) {
            builder.appendParam("authentication_token=" + server.getToken());
        }
        else {
            // Without a token the request is still sent, just with no authentication_token
            // parameter.
            AerobiaLog.warn("Server", "Authentication token is null");
        }

        final PostRequest request = new PostRequest(builder.toString());

        try {
            ServerClient.addCommonHeaders(request, server.getLanguage(), true, true);

            // Capacity 1 matches the single feedback[message] field.
            final List<NameValuePair> params = new ArrayList<NameValuePair>(1);
            params.add(new BasicNameValuePair("feedback[message]", message));

            final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            request.setEntity(entity);

            final InfoProvider provider = new InfoProvider();
            // null is passed where the paged list requests pass a CacheEntry; produce() is read
            // after execution returns.
            final CommonResponse response = server.executeForResult(request, provider, null);
            result = ServerClient.mapStatus(new InfoRequest(response, provider.produce()));
        }
        catch (UnsupportedEncodingException e) {
            // UrlEncodedFormEntity throws this when the charset is unsupported; it is wrapped in a
            // ModelResponse with a null payload so callers still get a mapped state.
            AerobiaLog.error("Server", e, "Entity");
            final ModelResponse response = new ModelResponse(e);
            result = ServerClient.mapStatus(new InfoRequest(response, null));
        }

        return result;
    }
}
