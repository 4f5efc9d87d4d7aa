/*
 * Server call used by SportsAction inside withLanguage. execute delegates to fetch, which requests
 * the sport list with no language argument of its own and lets any RetryException propagate.
 */
package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.server.ServerCall;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.responses.TrackRequest;
import lv.scada.aerobia.util.RetryException;

class SportsFetcher implements ServerCall<TrackRequest> {

    final SportsAction action;

    SportsFetcher(SportsAction action) {
        this.action = action;
    }

    @Override
    public TrackRequest execute(ServerClient server) throws RetryException {
        return fetch(server);
    }

    public TrackRequest fetch(ServerClient server) throws RetryException {
        return server.getSportList();
    }
}
