/*
 * Turns training commands into Messages with codes 0 to 5 and delivers them to the tracking
 * service's handler, or queues them until a bind completes. Every access to service, bound and the
 * queue happens under lock, which WrapperServiceConnection shares: it flushes the queue on connect
 * and resets both fields on disconnect.
 */
package lv.scada.aerobia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.service.AerobiaService;
import lv.scada.aerobia.service.ServiceHandler;

/**
 * Pass aerobia tracking service state commands.
 */
class ServiceWrapper {

    private static final String TAG = "AerobiaApplication";

    final Object lock = new Object();

    /**
     * True from the moment a bind is requested until disconnect, so a bind already in progress is
     * not requested a second time.
     */
    boolean bound = false;

    // Hold pending messages when service is unbound
    ServiceHandler service;
    final List<Message> pendingMessages;
    final Context context;

    public ServiceWrapper(Context context) {

        this.context = context;
        this.pendingMessages = new ArrayList<>();
    }

    /**
     * Dispatch pending messages to handler and perform bind and start service if necessary.
     *
     * @param message message to dispatch
     * @param restartIfStopped true - start service only if not stopped, false - service will running
     */
    private void dispatch(Message message, boolean restartIfStopped) {

        synchronized (lock) {
            if (service == null) {
                // Commands with restartIfStopped false always queue and trigger a bind if needed;
                // kill and dispose queue only behind a pending bind, otherwise they are dropped.
                if (!restartIfStopped || bound) {
                    AerobiaLog.warn(TAG, "Save message to service handler: " + message.what);

                    pendingMessages.add(message);

                    if (!bound) {
                        bound = true;
                        Intent intent = new Intent(context, AerobiaService.class);
                        // Started before binding, and bound with flags 0 (no BIND_AUTO_CREATE), so
                        // the started state keeps the service alive on its own and the bind does
                        // not create it.
                        context.startService(intent);
                        context.bindService(intent, new WrapperServiceConnection(this), 0);
                    }
                }
            } else {
                AerobiaLog.info(TAG, "Send message to service handler: " + message.what);
                service.sendMessage(message);
            }
        }
    }

    public void startService() {

        Message message = Message.obtain();
        message.what = 0;
        dispatch(message, false);
    }

    public void startTraining(int sportId) {

        Message message = Message.obtain();
        message.what = 1;
        Bundle data = new Bundle();
        data.putInt("sportId", sportId);
        message.setData(data);

        dispatch(message, false);
    }

    public void stopTraining() {

        Message message = Message.obtain();
        message.what = 2;
        dispatch(message, false);
    }

    public void togglePause() {

        Message message = Message.obtain();
        message.what = 3;
        dispatch(message, false);
    }

    public void killService() {

        Message message = Message.obtain();
        message.what = 4;
        dispatch(message, true);
    }

    public void disposeService() {

        Message message = Message.obtain();
        message.what = 5;
        dispatch(message, true);
    }
}
