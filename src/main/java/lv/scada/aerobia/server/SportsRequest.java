/*
 * Loads the sports list. nextState sends an authenticated GET to the language-prefixed /api/sports
 * endpoint through server and parses the body with a TrackProvider. The resulting TrackRequest is
 * mapped into a retry state.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.TrackProvider;
import lv.scada.aerobia.server.model.responses.TrackRequest;
import lv.scada.aerobia.server.request2.GetRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

class SportsRequest extends ServerRequest<TrackRequest> {

    /**
     * Source of URL, language, token and execution; the separate client argument is only given to
     * super.
     */
    final ServerClient server;

    SportsRequest(ServerClient server, ServerClient client) {
        super(client);
        this.server = server;
    }

    @Override
    public RetryState<TrackRequest, ErrorType> nextState() throws RetryException {
        final QueryBuilder builder = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/sports");
        if (server.getToken() != null) {
            builder.appendParam("authentication_token=" + server.getToken());
        }
        else {
            // A missing token only produces a warning; the GET still goes out without
            // authentication_token.
            AerobiaLog.warn("Server", "Authentication token is null");
        }

        final GetRequest request = new GetRequest(builder.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);

        final TrackProvider provider = new TrackProvider();
        // No CacheEntry listener is passed, unlike the paged list requests; produce() is read
        // after execution returns.
        final CommonResponse response = server.executeForResult(request, provider, null);
        final TrackRequest r = new TrackRequest(response, provider.produce());

        return ServerClient.mapStatus(r);
    }
}
