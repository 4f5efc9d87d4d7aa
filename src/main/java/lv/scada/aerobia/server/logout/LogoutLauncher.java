/*
 * Starts a logout job against the application server and reports its outcome to the given
 * listener.
 */
package lv.scada.aerobia.server.logout;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;

public class LogoutLauncher {

    public static void start(JobListener<Void> listener) {
        new LogoutAction("LogoutAction", AerobiaApplication.getServer(), listener).start();
    }
}
