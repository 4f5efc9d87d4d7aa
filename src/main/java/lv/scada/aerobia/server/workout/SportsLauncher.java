/*
 * Starts a sport list fetch on the given server and notifies the listener when it is done.
 */
package lv.scada.aerobia.server.workout;

import lv.scada.aerobia.server.ServerClient;

public class SportsLauncher {

    public static void start(ServerClient server, SportsListener listener) {
        new SportsAction("ObtainSportsAction", server, listener).start();
    }
}
