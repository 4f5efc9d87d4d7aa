/*
 * Turns raw waypoints read from the database into filtered, smoothed training points, and drives
 * auto pause, lap and listener handling. processNewLocations loads pending waypoints and deletes
 * those whose training is gone or not running. The rest go through buildLocation (DraftFilter,
 * then the shared KalmanFilter, then distance and speed fixes against GeoUtils.getCurrentUser),
 * then AutoPause.applyAutopause, then a TrainingWriter write. All state is static: the smoother,
 * the active and paused flags, the listener set and the timer. start resets the filters and
 * current user and creates the timer only when not already active. pauseProcessing followed by
 * resetIfPaused clears active, so the next start resets everything again.
 */
package lv.scada.aerobia.processing;

import android.os.Handler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.audio.CancelToken;
import lv.scada.aerobia.audio.SoundManager;
import lv.scada.aerobia.concurrent.RepeatingTask;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.dao.LapDao;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrackPoint;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.Waypoint;
import lv.scada.aerobia.settings.UserSettings;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.DistanceCalculator;
import lv.scada.aerobia.util.GeoUtils;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;

public class LocationProcessor {

    /**
     * A process noise of 3 grows the variance by 9 per elapsed second.
     */
    private static final KalmanFilter smoother = new KalmanFilter(3.0f);;

    /**
     * Set by start and cleared in this class only by resetIfPaused. While it is true, start skips
     * resetting the filters.
     */
    static boolean active;

    /**
     * Set by pauseProcessing and cleared by start and resetIfPaused.
     */
    private static boolean paused;

    private static final Set<LocationListener2> listeners;

    /**
     * Volatile because scheduleTimer replaces it and other threads may read it.
     */
    private static volatile RepeatingTask timer;

    static {
        listeners = new HashSet<LocationListener2>();
    }

    private static TrackPoint2 buildLocation(Waypoint point, Training training) {
        TrackPoint2 location = null;
        // Returns null when the training has finished or the draft filter rejects the point. The
        // caller still hands that null to AutoPause.
        if (!training.hasFinishedAt()) {
            final TrackPoint2 tp = new TrackPoint2();
            tp.setTimestamp(point.getTimestamp());
            // Pause duration is taken from the training at processing time.
            tp.setPauseDuration(TrainingUtil.getPauseDuration(training));
            tp.setParentId(point.getParentId());
            tp.setLatitude(point.getLatitude());
            tp.setLongitude(point.getLongitude());
            tp.setSpeed(point.getSpeed());
            tp.setHeartRate(point.getHeartRate());
            tp.setAltitude(point.getAltitude());
            tp.setSegment(training.getSegment());
            tp.setAccuracy(point.getAccuracy());
            AerobiaLog.info("Processor", "----------- Raw location -------------");
            logLocation(tp, point);
            // isSlowMotion selects draft factor 3, which rejects fewer points than 1.25.
            TrackPoint2 filteredPoint = DraftFilter.filter(tp, training.isSlowMotion());
            if (filteredPoint == null) {
                AerobiaLog.info("Processor", "Considered as noise by draft filter, skipping");
            } else {
                AerobiaLog.info("Processor", "----------- After draft filter -------------");
                logLocation(filteredPoint, point);
                // Only points that passed the draft filter reach the smoother, so rejected noise
                // never shifts its state.
                applyKalman(filteredPoint);
                AerobiaLog.info("Processor", "----------- After Kalman filter -------------");
                logLocation(filteredPoint, point);
                // The waypoint's own distance is kept only when there is no current user to
                // measure from.
                float currentDistance = point.getDistance();
                TrackPoint2 user = GeoUtils.getCurrentUser();
                if (user != null) {
                    currentDistance = DistanceCalculator.distance(filteredPoint.toLocation(), user.toLocation());
                    // correct speed if needed
                    if (filteredPoint.getSpeed() == 0) {
                        // A Kalman speed of exactly 0 is replaced by distance over time. 3 over
                        // 2000 ms gives 1.5. 0.6 over 2000 ms gives 0.3, below 0.5, so half the
                        // current user's speed is used instead.
                        float timeDelta = filteredPoint.getTimestamp()
                                - user.getTimestamp();
                        // Equal timestamps would divide by zero, so no correction is made then.
                        if (timeDelta != 0) {
                            float speedCorrection = currentDistance / (timeDelta / 1000f);
                            if (speedCorrection < 0.5) {
                                speedCorrection = user.getSpeed() / 2;
                            }
                            filteredPoint.setSpeed(speedCorrection);
                            if (AerobiaLog.isInfoEnabled()) {
                                AerobiaLog.info("Processor", "Speed correction 1, set it to " +
                                        speedCorrection + " m/s or " + TrainingUtil.msToKmh(speedCorrection));
                            }
                        }
                    }
                }
                if (AerobiaLog.isInfoEnabled()) {
                    AerobiaLog.info("Processor",
                            "Final speed in processor " + filteredPoint.getSpeed() + " " +
                                    TrainingUtil.msToKmh(filteredPoint.getSpeed()));
                }
                // Distances below 0.5 are stored as 0, matching handleMovement's threshold for
                // moving.
                if (currentDistance < 0.5f) {
                    AerobiaLog.info("Processor", "Resetting distance to 0");
                    currentDistance = 0f;
                }
                AerobiaLog.info("Processor", "Distance to be saved to db " + currentDistance);
                // handleMovement reads this distance back through getDistance.
                filteredPoint.setDistance(currentDistance);
                location = filteredPoint;
            }
        }
        return location;
    }

    public static void pauseProcessing() {
        LocationProcessor.paused = true;
    }

    /**
     * paused is cleared and the autopause clock restarted on every call, even when already active.
     */
    public synchronized static void start(Handler handler) {
        LocationProcessor.paused = false;
        AutoPause.resetClock();
        if (!active) {
            LocationProcessor.active = true;
            DraftFilter.reset();
            smoother.reset();
            // Clearing the current user makes the next applyKalman seed the smoother with setState
            // instead of update.
            GeoUtils.setCurrentUser((TrackPoint2) null);
            scheduleTimer(handler);
        } else {
            AerobiaLog.info("Processor", "Processor is already active");
        }
    }

    public synchronized static void addListener(LocationListener2 listener) {
        listeners.add(listener);
    }

    /**
     * Logs only when file logging is enabled, so the date formatting is skipped otherwise.
     */
    private static void logTiming(Training training) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            long currentTime = TimeUtils.now();
            AerobiaLog.info("Processor", "Current system time " + currentTime + " - " + TimeUtils.formatDateTimeLocal(currentTime));
            AerobiaLog.info("Processor", "Training start time " + training.getStartedAt() + " - " +
                    TimeUtils.formatDate(training.getStartedAt()));
            AerobiaLog.info("Processor", "Training duration " + TimeUtils.formatDuration(TrainingUtil.getActiveDurationIfAny(training)));
            AerobiaLog.info("Processor", "Pause duration " + TimeUtils.formatDuration(TrainingUtil.getPauseDuration(training)));
        }
    }

    private static void processLocation(Training training, Waypoint waypoint) {
        logTiming(training);
        long parentId = waypoint.getParentId();
        // Only running trainings are processed; waypoints of any other training are deleted.
        if (training.isRunning()) {
            TrackPoint2 location = buildLocation(waypoint, training);
            // location may be null here. applyAutopause then skips the reference update and
            // decides by time alone.
            boolean enabled = AutoPause.applyAutopause(location, training);
            scheduleProcess(location, training, waypoint.getRecordId(), enabled);
        } else {
            AerobiaLog.warn("Processor", "We have unprocessed location from inactive training with id " + parentId);
            deleteUnprocessed(waypoint);
        }
    }

    private static void scheduleProcess(TrackPoint2 location, Training training, long recordId, boolean enabled) {
        // enabled is applyAutopause's result, handed on to TrainingWriter together with the
        // waypoint's record id.
        DatabaseHelper.write("Process location", new TrainingWriter(location, training, enabled, recordId));
    }

    private static void logLocation(TrackPoint2 tmpLocation, Waypoint p) {
        if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("Processor", "We are processing location with id " + p.getRecordId() + " measured at " +
                    TimeUtils.formatDateTimeLocal(tmpLocation.getTimestamp()));
            AerobiaLog.info("Processor", "It's speed from sensor " + tmpLocation.getSpeed());
            AerobiaLog.info("Processor", "It has speed from sensor? " + p.isValid());
            TrackPoint2 previeousLocation = GeoUtils.getCurrentUser();
            if (previeousLocation == null) {
                AerobiaLog.info("Processor", "No previous location, nothing to compare with");
            } else {
                AerobiaLog.info("Processor", "Compare it with location with id " + previeousLocation.getRecordId() + " measured at " +
                        TimeUtils.formatDateTimeLocal(previeousLocation.getTimestamp()));
                float distance = DistanceCalculator.distance(previeousLocation.toLocation(), tmpLocation.toLocation());
                AerobiaLog.info("Processor", "Distance from previous (m) " + Strings.createDecimalFormat("0.00").format(distance));
                float timeDelta = tmpLocation.getTimestamp() - previeousLocation.getTimestamp();
                AerobiaLog.info("Processor", "Measurement interval (ms) " + timeDelta);
                // timeDelta is a float, so dividing by 1000 keeps fractions of a second.
                if (timeDelta != 0) {
                    float speed = distance / (timeDelta / 1000);
                    AerobiaLog.info("Processor", "Calculated speed (m/s) " + speed);
                    AerobiaLog.info("Processor", "Calculated speed (km/h) " + TrainingUtil.msToKmh(speed));
                }
            }
        }
    }

    private static void deleteUnprocessed(Waypoint location) {
        long recordId = location.getRecordId();
        AerobiaLog.warn("Processor", "We have to remove expired unprocessed location with id " + recordId);
        // Removal goes through a TimestampWriter keyed by the record id.
        DatabaseHelper.write("Delete unprocessed location", new TimestampWriter(recordId));
    }

    private static void scheduleTimer(Handler handler) {
        AerobiaLog.warn("Processor", "Processor is activated");
        // A still-running timer is cancelled before being replaced by a new ProcessorTask built
        // with handler, 0 and 1000.
        if (timer != null && !timer.isCancelled()) {
            timer.cancel();
        }
        timer = new ProcessorTask(handler, 0, 1000, false);
    }

    static void handleLap(SqlDatabase database, long trainingId, TrackPoint2 user) {
        Training training = TrainingUtil.getTraining(trainingId, true);
        float distance = training.getDistance();
        AerobiaLog.info("Processor", "Lap handler, training distance : " + distance);
        int laps = LapDao.countLaps(database, trainingId);
        // A new lap starts each time the training distance passes another 1000. For example, 2350
        // gives newLap 3, so with 2 laps recorded a lap is finished and one started.
        int newLap = (int) (distance / 1000) + 1;
        // A jump across several thresholds still adds only one lap per call.
        if (newLap > laps) {
            // With no laps yet, only the first lap is started, without announcements.
            if (laps != 0) {
                TrackPoint new_ = LapDao.finishLap(user, trainingId, distance, database);
                SoundManager soundManager = AerobiaApplication.getSoundManager();
                if (soundManager != null) {
                    UserSettings settings = UserSettingsStore.load();
                    Language language = settings.getLanguage();
                    if (settings.isSoundKmEnabled()) {
                        // newLap - 1 is the number of completed thousands, e.g. 2 when newLap is
                        // 3.
                        soundManager.playKilometers(language, newLap - 1, "Processor#Sound",
                                settings.getSoundVolume(), true, true, CancelToken.NONE, null);
                    }
                    if (settings.isSoundLapTimeEnabled()) {
                        if (new_ != null) {
                            long ms = new_.getLapClearDuration();
                            // Example: 3,725,000 ms becomes 3725 s, giving second 5, then 62
                            // minutes, giving hours 1 and minutes 2.
                            ms /= 1000;
                            long second = ms % 60;
                            ms /= 60;
                            long hours = ms / 60;
                            long minutes = ms % 60;
                            soundManager.playLapTime(language, (int) hours, (int) minutes, (int) second,
                                    "Processor#Sound", settings.getSoundVolume(),
                                    true, true, CancelToken.NONE, null);
                        }
                    }
                    if (settings.isSoundTotalTimeEnabled()) {
                        // Total time is announced only when at least two laps were already
                        // recorded.
                        if (laps > 1) {
                            long ms = TrainingUtil.getActiveDuration(training);
                            ms /= 1000;
                            long second = ms % 60;
                            ms /= 60;
                            long hours = ms / 60;
                            long minutes = ms % 60;
                            soundManager.playTotalTime(language, (int) hours, (int) minutes,
                                    (int) second, "Processor#Sound",
                                    settings.getSoundVolume(), true, true, CancelToken.NONE, null);
                        }
                    }
                }
            }
            LapDao.startLap(user, trainingId, distance, database);
        }
    }

    /**
     * Marks the point approved or unapproved from its saved distance and the autopause clock.
     */
    static void handleMovement(SqlDatabase database, TrackPoint2 location, Training training, boolean running) {
        // once the user is moving, approve all previous locations
        float distance = location.getDistance();
        long trainingId = location.getParentId();
        long currentTime = location.getTimestamp();
        // getDistance is the saved distance, so moving means at least 0.5 m since the previous
        // point.
        if (distance >= 0.5f) {
            AerobiaLog.info("Processor", "We are moving");
            location.setApproved(1);
            LocationDao.approveLocations(database, trainingId);
        } else {
            long delta = AutoPause.elapsedSince(currentTime);
            // A negative delta means the point's timestamp is earlier than the last clock reset;
            // such points are approved.
            if (delta < 0) {
                location.setApproved(1);
                AerobiaLog.info("Processor", "It should be first location");
            } else {
                location.setApproved(0);
                AerobiaLog.info("Processor", "We are not moving for " + delta + " ms");
                // When the caller's running flag is true, every unapproved point of this training
                // is deleted, including ones marked earlier.
                if (running) {
                    AerobiaLog.info("Processor", "Autopause has been activated, going to remove all non approved locations");
                    LocationDao.deleteUnapproved(database, trainingId);
                }
            }
        }
    }

    public synchronized static void removeListener(LocationListener2 listener) {
        listeners.remove(listener);
    }

    private static void applyKalman(final TrackPoint2 location) {
        // setState leaves the smoother's speed unchanged, so a seeding call copies the smoother's
        // earlier speed (0 before any update) onto the point.
        if (GeoUtils.getCurrentUser() == null) {
            smoother.setState(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTimestamp());
        } else {
            smoother.update(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                    location.getTimestamp(), location.getSpeed());
        }
        location.setLatitude(smoother.getLatitude());
        location.setLongitude(smoother.getLongitude());
        location.setAccuracy(smoother.getAccuracy());
        location.setSpeed(smoother.getSpeed());
    }

    static void notifyListeners(TrackPoint2 new_) {
        Set<LocationListener2> snapshot;
        synchronized (LocationProcessor.class) {
            // The set is copied under the same class lock that addListener and removeListener
            // take. Listeners are then called outside the lock, so a callback can add or remove
            // listeners without affecting this pass.
            snapshot = new HashSet<LocationListener2>(listeners);
        }
        for (LocationListener2 listener : snapshot) {
            listener.onLocation(new_);
        }
    }

    static void processNewLocations() {
        List<Waypoint> pending = fetchNewLocations();
        for (Waypoint point : pending) {
            long parentId = point.getParentId();
            Training training = TrainingUtil.getTraining(point.getParentId(), false);
            if (training == null) {
                AerobiaLog.warn("Processor", "We have unprocessed location from deleted training with id " + parentId);
                deleteUnprocessed(point);
            } else {
                processLocation(training, point);
            }
        }
        // With no new points, AutoPause.check still lets elapsed time alone trigger auto pause.
        if (pending.isEmpty()) {
            AutoPause.check();
        }
    }

    private static List<Waypoint> fetchNewLocations() {
        return DatabaseHelper.read("Get new locations", new ItemListLoader());
    }

    static void resetIfPaused() {
        // active is cleared only after pauseProcessing, so the next start fully resets the filters
        // and the timer.
        if (paused) {
            active = false;
            paused = false;
        }
    }

}
