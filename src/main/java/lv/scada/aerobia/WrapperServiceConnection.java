/*
 * ServiceConnection for ServiceWrapper's bind. On connect it stores the service handler, replays
 * queued messages in queue order, shows the active-service notification and starts connection
 * polling and cache-size updates; on disconnect it reverses these and resets bound so the next
 * command binds again. Both callbacks hold the wrapper's lock, so dispatch cannot interleave with
 * the replay.
 */
package lv.scada.aerobia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.service.ServiceBinder;
import lv.scada.aerobia.util.NotificationHelper;

class WrapperServiceConnection implements ServiceConnection {

    private static final String TAG = "AerobiaApplication";

    final ServiceWrapper wrapper;

    WrapperServiceConnection(ServiceWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {

        AerobiaLog.warn(TAG, "Service has been connected: " + componentName);
        // Works only with an in-process binder of type ServiceBinder; any other IBinder throws
        // ClassCastException here.
        ServiceBinder service = (ServiceBinder) binder;
        synchronized (wrapper.lock) {
            wrapper.service = service.getService();

            for (Message message : wrapper.pendingMessages) {
                AerobiaLog.info(TAG, "Send pending message to service handler: " + message.what);
                wrapper.service.sendMessage(message);
            }
            // Cleared after the loop, since removing items inside a for-each would throw
            // ConcurrentModificationException.
            wrapper.pendingMessages.clear();

            NotificationHelper.showActiveServiceNotification(wrapper.context);
            // false selects the 30000 ms poll period.
            AerobiaLifecycle.getInstance().startConnection(false);
            AerobiaLifecycle.getInstance().startCacheSizeUpdates();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

        AerobiaLog.warn(TAG, "Service has been disconnected: " + componentName);
        synchronized (wrapper.lock) {
            wrapper.service = null;
            // Resetting bound lets the next dispatch start and bind again instead of queueing
            // messages that are never flushed.
            wrapper.bound = false;

            NotificationHelper.cancelActiveServiceNotification(wrapper.context);
            AerobiaLifecycle.getInstance().stopConnection();
            AerobiaLifecycle.getInstance().stopCacheSizeUpdates();
        }
    }
}
