/*
 * Runs on the main looper and turns AerobiaLifecycle's messages into actions: disposing the
 * service, and creating or cancelling a PingTask and a CacheCleanerTask, holding at most one of
 * each. Its timer fields are touched only from handleMessage, so they need no locking.
 */
package lv.scada.aerobia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import lv.scada.aerobia.log.AerobiaLog;

class LifecycleHandler extends Handler {

    final static int MSG_KILL = 0;
    final static int MSG_START_POLL = 1;
    final static int MSG_STOP_POLL = 2;
    final static int MSG_CONNECTION_UNAVAILABLE = 3;
    final static int MSG_CONNECTION_AVAILABLE = 4;
    final static int MSG_START_CACHE = 5;
    final static int MSG_STOP_CACHE = 6;

    final static String KEY_AEROBIA_CONNECTION_STATE = "aerobiaConnectionState";
    final static String KEY_PERIOD = "period";

    private PingTask pollTimer;
    private CacheCleanerTask cacheTimer;

    LifecycleHandler(Looper looper) {
        super(looper);
    }

    private void cancelPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    private void startPollTimer(long period) {
        if (pollTimer == null) {
            // new Handler() binds to the current thread's looper, which is the main looper because
            // this runs inside handleMessage.
            pollTimer = new PingTask(new Handler(), period);
        } else if (pollTimer.getInterval() != period) {
            pollTimer.cancel();
            pollTimer = new PingTask(new Handler(), period);
        }
    }

    private void cancelCacheTimer() {
        if (cacheTimer != null) {
            cacheTimer.cancel();
            cacheTimer = null;
        }
    }

    private void startCacheTimer(long period) {
        // Unlike the poll timer, an existing cache timer is never replaced, whatever period is
        // requested.
        if (cacheTimer == null) {
            cacheTimer = new CacheCleanerTask(new Handler(), period);
        }
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case MSG_KILL:
                AerobiaApplication.disposeService();
                break;
            case MSG_START_POLL:
                startPollTimer(message.getData().getLong(KEY_PERIOD));
                break;
            case MSG_STOP_POLL:
                cancelPollTimer();
                break;
            case MSG_CONNECTION_UNAVAILABLE:
            // Accepted without action so they do not fall through to the unknown-message warning.
            case MSG_CONNECTION_AVAILABLE:
                break;
            case MSG_START_CACHE:
                startCacheTimer(message.getData().getLong(KEY_PERIOD));
                break;
            case MSG_STOP_CACHE:
                cancelCacheTimer();
                break;
            default:
                AerobiaLog.warn("Lifecycle", "Unknown message: " + message.what);
                break;
        }
    }
}
