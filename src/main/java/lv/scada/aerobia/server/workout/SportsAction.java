/*
 * Fetches the sport list once for each Language value as a background job. The per-language map
 * goes to the SportsResultHandler that the constructor wraps around the caller's listener.
 */
package lv.scada.aerobia.server.workout;

import java.util.HashMap;
import java.util.Map;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.TrackRequest;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class SportsAction extends ServerRequest2 {

    protected SportsAction(String name, ServerClient server, SportsListener listener) {
        super(name, server, server.getTimeoutMs(), new SportsResultHandler(listener));
    }

    protected Map<Language, TrackRequest> executeJob(Tracker tracker) {
        ServerClient server = getServer();
        Map<Language, TrackRequest> sports = null;

        try {
            sports = new HashMap<>();
            for (Language l : Language.values()) {
                // Each request goes through withLanguage with a fresh SportsFetcher, and an
                // exception from any one of them ends the loop.
                sports.put(l, server.withLanguage(l, new SportsFetcher(this)));
            }
        } catch (RetryWrappedException e) {
            // Both kinds of failure return null rather than a partial map, so the handler stores
            // nothing but still notifies its listener.
            AerobiaLog.error("ObtainSportsAction", e, "No Internet");
            sports = null;
        } catch (RetryException e) {
            AerobiaLog.error("ObtainSportsAction", e, "Unknown");
            sports = null;
        }

        return sports;
    }

    @Override
    public Tracker createTracker() {
        return null;
    }

    @Override
    protected Object compute(Tracker tracker) {
        return executeJob(tracker);
    }
}
