/*
 * Fetches one page of an activity list. nextState picks the endpoint from userId, appends the
 * token and page, and sends a GET through server. The body is parsed by a WorkoutListProvider, and
 * the resulting WorkoutListRequest is mapped into a retry state by ServerClient.mapStatus.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.cache.CacheEntry;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.WorkoutListProvider;
import lv.scada.aerobia.server.model.responses.WorkoutListRequest;
import lv.scada.aerobia.server.request2.GetRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

class ActivitiesRequest extends ServerRequest<WorkoutListRequest> {

	/**
	 * Supplies the base URL, language, token and request execution; the separate client argument
	 * is only handed to the superclass constructor.
	 */
	final ServerClient server;
	private final Integer userId;
	private final int page;
	private final CacheEntry listener;

	ActivitiesRequest(ServerClient server, ServerClient client, Integer userId, int page, CacheEntry listener) {
		super(client);
		this.server = server;
		this.userId = userId;
		this.page = page;
		this.listener = listener;
	}

	@Override
	public RetryState<WorkoutListRequest, ErrorType> nextState() throws RetryException {
		final QueryBuilder builder;
		// A null userId uses /api/activities with no user segment; a userId of 42 gives
		// /api/users/42/activities, both after serverUrl and the language.
		if (userId == null) builder = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/activities");
		else builder = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/users/" + userId + "/activities");

		if (server.getToken() != null) {
			builder.appendParam("authentication_token=" + server.getToken());
		}
		else {
			AerobiaLog.warn("Server", "Authentication token is null");
		}

		// page is appended unchecked and after the token, so zero or negative values go to the
		// server as given.
		builder.appendParam("page=" + page);

		final GetRequest request = new GetRequest(builder.toString());
		ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);

		final WorkoutListProvider provider = new WorkoutListProvider();
		// The CacheEntry listener from the constructor is passed through, and produce() is called
		// only after execution returns.
		final CommonResponse response = server.executeForResult(request, provider, listener);
		final WorkoutListRequest r = new WorkoutListRequest(response, provider.produce());

		return ServerClient.mapStatus(r);
	}
}
