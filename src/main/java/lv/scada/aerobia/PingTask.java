/*
 * Repeating task that starts a ping job on each tick, using the application's server client and
 * that client's own timeout; the job's callback requests the next tick.
 */
package lv.scada.aerobia;

import android.os.Handler;

import lv.scada.aerobia.concurrent.RepeatingTask;
import lv.scada.aerobia.server.ServerClient;

class PingTask extends RepeatingTask {

    public PingTask(Handler handler, long interval) {
        super(handler, 0, interval, false);
    }

    @Override
    protected void onTick() {
        ServerClient server = AerobiaApplication.getServer();
        PingJob job = new PingJob(
                this,
                "Ping", server, server.getTimeoutMs(), new PingCallback(this));
        job.start();
    }

    @Override
    protected void onCancel() {
    }
}
