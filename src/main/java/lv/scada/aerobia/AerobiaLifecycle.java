/*
 * Keeps two shared flags, whether the server connection is available and whether the UI is
 * visible, each behind its own read-write lock, and turns lifecycle events into messages for one
 * LifecycleHandler on the main looper. The singleton is created lazily with double-checked
 * locking, and only once AerobiaApplication can supply a context. Pausing schedules a service kill
 * ten minutes out and resuming cancels it; connection polling and cache-size updates are started
 * and stopped by messages whose period travels in a Bundle. Connection changes and sport-list
 * changes are also announced through local broadcasts.
 */
package lv.scada.aerobia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.log.AerobiaLog;

public final class AerobiaLifecycle {

    public static final String CONNECTION_CHANGED_ACTION
            = AerobiaLifecycle.class.getName() + ".AEROBIA_CONNECTION_CHANGED";
    public static final String SPORT_LIST_CHANGED_ACTION
            = AerobiaLifecycle.class.getName() + ".AEROBIA_SPORT_LIST_CHANGED";

    /**
     * Static, so all callers share one handler and its timers, and every message is processed in
     * order on the main thread.
     */
    private final static Handler handler = new LifecycleHandler(Looper.getMainLooper());

    private final LocalBroadcastManager broadcastManager;

    private final Lock connectionReadLock;
    private final Lock connectionWriteLock;

    private final Lock uiReadLock;
    private final Lock uiWriteLock;

    /**
     * volatile so the unsynchronized first check in getInstance never sees a partly constructed
     * object.
     */
    private volatile static AerobiaLifecycle instance;
    /**
     * Both flags are null while unknown, meaning the matching mark method has not run yet.
     */
    private Boolean connectionAvailable;
    private Boolean uiVisible;

    public static AerobiaLifecycle getInstance(){

        // Returns null while AerobiaApplication has no context; instance then stays null and the
        // next call tries again.
        if (instance == null) {
            synchronized (AerobiaLifecycle.class){
                if (instance == null){
                    Context context = AerobiaApplication.getContext();
                    if (context != null) {
                        instance = new AerobiaLifecycle(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * True only when instance is null, re-checked under the class lock; unlike getInstance it
     * never creates the singleton, so restart() can test it without side effects.
     */
    public static boolean isUninitialized() {
        boolean result = false;
        if (instance == null){
            synchronized (AerobiaLifecycle.class){
                result = instance == null;
            }
        }
        return result;
    }

    private void scheduleKill() {

        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Lifecycle", "schedule kill service if no active training");
        }

        Message message = Message.obtain();
        message.what = LifecycleHandler.MSG_KILL;
        // Processed 600000 ms (ten minutes) later, unless cancelKill removes it first; each call
        // queues another kill message.
        handler.sendMessageDelayed(message, 10 * 60 * 1000); // 10min
    }

    private void cancelKill() {

        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Lifecycle", "un-schedule kill service if no active training");
        }
        // Removes every pending kill message, so several pauses followed by one resume leave none
        // behind.
        handler.removeMessages(LifecycleHandler.MSG_KILL);
    }

    private AerobiaLifecycle(Context context){

        AerobiaLog.info("Lifecycle", "Lifecycle is created");
        this.broadcastManager = LocalBroadcastManager.getInstance(context);

        ReadWriteLock connectionLock = new ReentrantReadWriteLock();
        connectionReadLock = connectionLock.readLock();
        connectionWriteLock = connectionLock.writeLock();

        ReadWriteLock uiLock = new ReentrantReadWriteLock();
        uiReadLock = uiLock.readLock();
        uiWriteLock = uiLock.writeLock();
    }

    private void markUiInvisible() {

        uiWriteLock.lock();
        try {
            uiVisible = false;
            AerobiaLog.info("Lifecycle", "mark UI is invisible");
        } finally {
            uiWriteLock.unlock();
        }
    }

    private void markUiVisible() {

        uiWriteLock.lock();
        try {
            uiVisible = true;
            AerobiaLog.info("Lifecycle", "mark UI is visible");
        } finally {
            uiWriteLock.unlock();
        }
    }

    static void removeExpiredTrainings() {
        // TrainingCleanupCallback does the actual deletion on the database handed to it by
        // DatabaseHelper.write.
        DatabaseHelper.write("Remove expired trainings", new TrainingCleanupCallback());
    }

    public void startConnection(boolean withActiveSession) {

        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Lifecycle", "start pending Aerobia connection");
        }

        Message message = Message.obtain();
        message.what = LifecycleHandler.MSG_START_POLL;
        Bundle data = new Bundle();
        // An active session polls every 60000 ms, otherwise every 30000 ms; LifecycleHandler
        // replaces a running timer only when this period differs.
        data.putLong(LifecycleHandler.KEY_PERIOD, withActiveSession ? 60000 : 30000);
        message.setData(data);
        handler.sendMessage(message);
    }

    public void pauseLifecycle() {
        scheduleKill();
        markUiInvisible();
    }

    public void resumeLifecycle() {
        cancelKill();
        markUiVisible();
    }

    public void stopConnection() {

        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Lifecycle", "stop pending Aerobia connection");
        }

        Message message = Message.obtain();
        message.what = LifecycleHandler.MSG_STOP_POLL;
        handler.sendMessage(message);
    }

    public void markConnectionUnavailable() {

        AerobiaApplication.getTracker().sendEvent("Lifecycle", "Aerobia connection", "unavailable");

        // The flag write, handler message and broadcast all happen under the write lock, so
        // readers block until the broadcast has been handed to the broadcast manager.
        connectionWriteLock.lock();
        try {
            connectionAvailable = false;
            AerobiaLog.warn("Lifecycle", "mark Aerobia connection is unavailable");

            Message message = Message.obtain();
            message.what = LifecycleHandler.MSG_CONNECTION_UNAVAILABLE;
            handler.sendMessage(message);

            Intent intent = new Intent();
            intent.setAction(AerobiaLifecycle.CONNECTION_CHANGED_ACTION);
            intent.putExtra(LifecycleHandler.KEY_AEROBIA_CONNECTION_STATE, connectionAvailable);
            broadcastManager.sendBroadcast(intent);
        } finally {
            connectionWriteLock.unlock();
        }
    }

    public void markConnectionAvailable() {

        AerobiaApplication.getTracker().sendEvent("Lifecycle", "Aerobia connection", "available");

        connectionWriteLock.lock();
        try {
            connectionAvailable = true;
            AerobiaLog.info("Lifecycle", "mark Aerobia connection is available");

            Message message = Message.obtain();
            message.what = LifecycleHandler.MSG_CONNECTION_AVAILABLE;
            handler.sendMessage(message);

            Intent intent = new Intent();
            intent.setAction(AerobiaLifecycle.CONNECTION_CHANGED_ACTION);
            intent.putExtra(LifecycleHandler.KEY_AEROBIA_CONNECTION_STATE, connectionAvailable);
            broadcastManager.sendBroadcast(intent);
        } finally {
            connectionWriteLock.unlock();
        }
    }

    public Boolean getConnectionAvailable() {

        connectionReadLock.lock();
        try {
            return connectionAvailable;
        } finally {
            connectionReadLock.unlock();
        }
    }

    public Boolean getUiVisible() {

        uiReadLock.lock();
        try {
            return uiVisible;
        } finally {
            uiReadLock.unlock();
        }
    }

    public void startCacheSizeUpdates() {

        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Lifecycle", "start pending cache size");
        }

        Message message = Message.obtain();
        message.what = LifecycleHandler.MSG_START_CACHE;
        Bundle data = new Bundle();
        // Hourly period (3600000 ms); a cache timer that is already running keeps its old period,
        // since startCacheTimer only creates one when none exists.
        data.putLong(LifecycleHandler.KEY_PERIOD, 60 * 60 * 1000);
        message.setData(data);
        handler.sendMessage(message);
    }

    public void stopCacheSizeUpdates() {

        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Lifecycle", "stop pending cahce size");
        }

        Message message = Message.obtain();
        message.what = LifecycleHandler.MSG_STOP_CACHE;
        handler.sendMessage(message);
    }

    public void broadcastSportsUpdated() {
        AerobiaLog.info("Lifecycle", "send Aerobia sports is updated");
        Intent intent = new Intent();
        intent.setAction(AerobiaLifecycle.SPORT_LIST_CHANGED_ACTION);
        broadcastManager.sendBroadcast(intent);
    }
}
