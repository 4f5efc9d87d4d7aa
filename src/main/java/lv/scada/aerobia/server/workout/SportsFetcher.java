package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.server.ServerCall;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.responses.TrackRequest;

class SportsFetcher implements ServerCall {

    final SportsAction action;

    SportsFetcher(SportsAction action) {
        this.action = action;
    }

    @Override
    public Object execute(ServerClient server) {
        return fetch(server);
    }

    /**
     * Invoked through server.withLanguage, once for each language in SportsAction.
     */
    public TrackRequest fetch(ServerClient server) {
        return server.getSportList();
    }
}
