/*
 * Fetches one page of workouts. nextState chooses the general or per-user workouts path from
 * userId, appends the token and page, and sends a GET through server. The reply is parsed with a
 * PaginationProvider, and the result is mapped into a retry state.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.PaginationProvider;
import lv.scada.aerobia.server.model.responses.PaginationRequest;
import lv.scada.aerobia.server.request2.GetRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

class WorkoutsRequest extends ServerRequest<PaginationRequest> {

	final ServerClient server;
	private final Integer userId;
	private final int page;
	private final CacheEntry listener;

	WorkoutsRequest(ServerClient server, ServerClient client, Integer userId, int page, CacheEntry listener) {
		super(client);
		this.server = server;
		this.userId = userId;
		this.page = page;
		this.listener = listener;
	}

	@Override
	public RetryState<PaginationRequest, ErrorType> nextState() throws RetryException {
		final QueryBuilder builder;
		// A null userId gives /api/workouts; a userId of 7 gives /api/users/7/workouts, both after
		// serverUrl and the language.
		if (userId == null) {
			builder = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/workouts");
		}
		else {
			builder = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/users/" + userId + "/workouts");
		}

		if (server.getToken() != null) {
			builder.appendParam("authentication_token=" + server.getToken());
		}
		else {
			// Without a token only a warning is logged, and the request goes out without
			// authentication_token.
			AerobiaLog.warn("Server", "Authentication token is null");
		}

		builder.appendParam("page=" + page);

		final GetRequest request = new GetRequest(builder.toString());
		ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);

		final PaginationProvider provider = new PaginationProvider();
		// The CacheEntry listener from the constructor is passed through, and produce() is called
		// only after execution returns.
		final CommonResponse response = server.executeForResult(request, provider, listener);

		return ServerClient.mapStatus(new PaginationRequest(response, provider.produce()));
	}
}
