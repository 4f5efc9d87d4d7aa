/*
 * Runs a training session as an Android service. Clients bind, take the ServiceHandler from
 * ServiceBinder and send it codes that call the start, pause toggle, stop, user reload and kill
 * methods below. Starting saves a new training with DatabaseHelper.write and then turns on
 * location, accelerometer and Bluetooth. Pausing and resuming save with writeAsync, and processing
 * is stopped or restarted only when that save succeeds. Stopping closes any open pause, stops the
 * inputs and leaves the stats and the final save to a TrainingStopper job. The wake lock exists
 * only after onStartCommand has run.
 */
package lv.scada.aerobia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.cell.error.CellMessageException;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.location.receiver.LocationReceiver;
import lv.scada.aerobia.locationcheck.TrainingObserver;
import lv.scada.aerobia.locationcheck.TrainingStartGuard;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.processing.LocationProcessor;
import lv.scada.aerobia.sensor.accelerometer.AccelerometerSensor;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorManager;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;

public class AerobiaService extends Service {

    /**
     * Action of each broadcastMessage intent. Its int extra "message" is 1 after a completed start
     * and 2 after the stop job succeeds.
     */
    public static final String MESSAGE_PROCESSED_ACTION = AerobiaService.class.getName() + ".MESSAGE_PROCESSED";
    /**
     * Returned by ServiceBinder.getService, so every client command reaches the service through
     * this handler.
     */
    final ServiceHandler messageHandler = new ServiceHandler(this);
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * service. It is given to the processor, the observer, the start guard and UpdateTrainingTask.
     */
    final Handler uiHandler = new Handler();
    private final ServiceBinder binder = new ServiceBinder(this);

    /**
     * Null until the first onStartCommand, so that call must come before any start or stop.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private TrainingObserver ticker;
    private TrainingStartGuard recorder;

    final void killService() {
        AerobiaLog.info("AerobiaService", "Kill service");
        LocationReceiver.pause();
        final BluetoothSensorManager bluetooth = AerobiaApplication.getBluetoothSensor();
        if (bluetooth != null) {
            bluetooth.disconnectAll();
        }
        stopSelf();
    }

    void startTraining(final int sportId) throws CellMessageException {
        if (isTrainingActive()) {
            throw new CellMessageException("We already have active training");
        }

        // Wake locks count acquisitions by default. The isHeld check keeps a single release in
        // stopTraining or onDestroy enough.
        if (!wakeLock.isHeld()) {
            AerobiaLog.warn("AerobiaService", "WakeLock acquire");
            wakeLock.acquire();
        }

        // create new training
        final Training training = new Training();
        final long now = TimeUtils.now();
        training.setStartedAt(now);
        // Segments count from 1 and each resume adds one, so two pause-resume cycles end on
        // segment 3.
        training.setSegment(1);
        training.setUserId((long) UserContext.getUserId());
        training.setSportId(sportId);
        final TrainingSettings sport = TrainingUtil.getSport(sportId);
        training.setSlowMotion(sport.isPaceMode());
        // CreateTrainingTask clears all stored data before inserting this training.
        DatabaseHelper.write("Create training", new CreateTrainingTask(this, training));

        // we have new training
        if (AerobiaLog.isWarnEnabled()) {
            AerobiaLog.warn("AerobiaService", "Training staterd at " + TimeUtils.formatDateTimeWithSeconds(now) + " ID " + training.getId());
        }

        // If the new training is still not found as active, the method throws before any sensor is
        // started or anything is broadcast.
        if (!isTrainingActive()) {
            throw new CellMessageException("Training was not started");
        }

        // start location processor and accelerometer
        LocationReceiver.activate();
        LocationProcessor.start(uiHandler);
        AccelerometerSensor.start();
        // switch on bluetooth sensor
        final BluetoothSensorManager bluetooth = AerobiaApplication.getBluetoothSensor();
        if (bluetooth != null && bluetooth.isBluetoothEnabled()) {
            bluetooth.connectEnabledDevices();
        }
        if (recorder != null) {
            recorder.cancel();
        }
        // Sports in none mode get no start guard. A new guard is keyed by the training id and uses
        // the saved sound volume.
        if (!sport.isNoneMode()) {
            recorder = new TrainingStartGuard(uiHandler, UserSettingsStore.load().getSoundVolume(),
                    this, training.getId());
        }
        broadcastMessage(1);
    }

    /**
     * Adds the pause that has been open since pausedAt to pauseTotalTime and closes it. With
     * pausedAt 10000, now 70000 and a total of 30000, 60000 is added for a new total of 90000.
     * Afterwards hasPausedAt is false and autoPause is cleared. Both callers reach it only while a
     * pause is open.
     */
    private static void addPauseTime(final long now, final Training training) {
        if (AerobiaLog.isInfoEnabled()) {
            AerobiaLog.info("AerobiaService", "Training unpaused at " + TimeUtils.formatDateTimeWithSeconds(now));
        }
        final long current = now - training.getPausedAt();
        if (AerobiaLog.isInfoEnabled()) {
            AerobiaLog.info("AerobiaService", "Training has been paused for " + TimeUtils.formatDuration(current));
        }
        training.setPauseTotalTime(training.getPauseTotalTime() + current);
        if (AerobiaLog.isInfoEnabled()) {
            AerobiaLog.info("AerobiaService", "Total pause time " + TimeUtils.formatDuration(training.getPauseTotalTime()));
        }
        training.setAutoPause(false);
        training.setPausedAt(null);
    }

    /**
     * Only pausedAt changes in memory here. Location processing and the accelerometer stop later,
     * in PauseTrainingTask.deliver, and only if the save succeeds.
     */
    private void pauseTraining(final Training training) {
        final long now = TimeUtils.now();
        training.setPausedAt(now);
        DatabaseHelper.writeAsync("Update training", new PauseTrainingTask(this, training, now));
    }

    final void killServiceIfIdle() {
        if (!isTrainingActive()) {
            killService();
        }
    }

    void broadcastMessage(final int message) {
        final Intent intent = new Intent();
        intent.setAction(AerobiaService.MESSAGE_PROCESSED_ACTION);
        intent.putExtra("message", message);
        sendBroadcast(intent);
    }

    /**
     * The open pause is closed and a new segment begins before the asynchronous save.
     * UpdateTrainingTask restarts processing once that save succeeds.
     */
    private void resumeTraining(final Training training) {
        addPauseTime(TimeUtils.now(), training);
        training.setSegment(training.getSegment() + 1);
        DatabaseHelper.writeAsync("Update training", new UpdateTrainingTask(this, training));
    }

    /**
     * Turns processing, the accelerometer and enabled Bluetooth devices back on when a training is
     * already active at the time the service is created. With no active training it does nothing.
     */
    private void activateSensors() {
        if (isTrainingActive()) {
            AerobiaLog.info("AerobiaService", "Training is active, let's activate processor / accelerometer sensor");
            LocationProcessor.start(uiHandler);
            AccelerometerSensor.start();
            final BluetoothSensorManager bluetooth = AerobiaApplication.getBluetoothSensor();
            if (bluetooth != null && bluetooth.isBluetoothEnabled()) {
                bluetooth.connectEnabledDevices();
            }
        }
    }

    private void createTicker() {
        if (ticker == null) {
            ticker = new TrainingObserver(uiHandler);
        }
    }

    private void releaseTicker() {
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }

    /**
     * With no active training it throws before releasing anything. Otherwise the stats and the
     * final save are left to the TrainingStopper job, and code 2 is broadcast by that job's
     * listener, not here.
     */
    final void stopTraining() throws CellMessageException {
        AerobiaLog.info("AerobiaService", "Training is going to be stopped");
        final Training training = getActiveTraining();
        if (wakeLock.isHeld()) {
            AerobiaLog.warn("AerobiaService", "WakeLock release");
            wakeLock.release();
        }
        final long now = TimeUtils.now();
        // An open pause is closed with the same now, so its time is in pauseTotalTime before
        // finishedAt is set.
        if (training.hasPausedAt()) { // stop in paused state
            addPauseTime(now, training);
        }
        training.setFinishedAt(now);
        final StopTrainingListener stopListener = new StopTrainingListener(this, training);
        LocationReceiver.deactivate();
        LocationProcessor.pauseProcessing();
        AccelerometerSensor.stop();
        final BluetoothSensorManager bluetooth = AerobiaApplication.getBluetoothSensor();
        if (bluetooth != null && bluetooth.isBluetoothEnabled()) {
            bluetooth.disconnectEnabledDevices();
        }
        if (recorder != null) {
            recorder.cancel();
        }
        new TrainingStopper(training, stopListener).start();
    }

    /**
     * Chooses by pausedAt: if it is set the training resumes, otherwise it pauses. A finished
     * training, or no training at all, is rejected.
     */
    final void togglePause() throws CellMessageException {
        final Training training = getActiveTraining();
        if (training.hasFinishedAt()) {
            throw new CellMessageException("Training is already finished");
        }

        if (training.hasPausedAt()) {
            resumeTraining(training);
        } else {
            pauseTraining(training);
        }
    }

    private Training getActiveTraining() throws CellMessageException {
        final Training training = TrainingUtil.getActiveTraining();
        if (training == null) {
            throw new CellMessageException("We do not have active training");
        }
        return training;
    }

    private boolean isTrainingActive() {
        return TrainingUtil.getActiveTrainingId() != null;
    }

    final void reloadUser() {
        UserContext.resetCache();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AerobiaLog.warn("AerobiaService", "Service creation");
        LocationReceiver.activate();
        activateSensors();
        createTicker();
        AerobiaLog.warn("AerobiaService", "Service initialized");
    }

    @Override
    public void onDestroy() {
        // If onStartCommand never ran, wakeLock is null and the exception from isHeld lands in the
        // catch. The ticker has already been released by then, and super.onDestroy still runs from
        // finally.
        try {
            releaseTicker();
            if (wakeLock.isHeld()) {
                AerobiaLog.warn("AerobiaService", "WakeLock release");
                wakeLock.release();
            }
            AerobiaLog.warn("AerobiaService", "Service destroyed");
        } catch (Exception e) {
            // cleanup errors are ignored
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("AerobiaService", "OnStartCommand");
        }
        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        }
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Aerobia");
        }
        return START_STICKY;
    }
}
