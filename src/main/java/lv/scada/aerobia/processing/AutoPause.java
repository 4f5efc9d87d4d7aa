/*
 * Decides from movement and elapsed time whether the active training should be auto-paused or
 * resumed. applyAutopause receives each processed point, or null from check when no points
 * arrived. A move of more than 0.5 from the reference point restarts the clock. After more than
 * 5000 ms without such a move it schedules ActivateTask, otherwise DeactivateTask, both through
 * DatabaseHelper.write, and those tasks call tryAutoPause and tryResume. All state is static and
 * shared: lastLocation, lastCheck, and eventCount, which tryAutoPause clears and tryResume counts.
 */
package lv.scada.aerobia.processing;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.audio.SoundManager;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.settings.UserSettings;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.util.DistanceCalculator;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;

public class AutoPause {

    /**
     * Counts tryResume calls since the last tryAutoPause; a resume needs more than 2.
     */
    private static int eventCount;

    /**
     * Time when the location last changed noticeably.
     */
    private static long lastCheck;

    /**
     * Last location, will be used to find out did we move or not.
     */
    private static TrackPoint2 lastLocation;

    static {
        eventCount = 0;
    }

    /**
     * Negative when timestamp is earlier than the last reset. Before any reset lastCheck is 0, so
     * the timestamp itself is returned.
     */
    public static long elapsedSince(long timestamp) {
        return timestamp - lastCheck;
    }

    public static void resetClock() {
        lastCheck = TimeUtils.now();
    }

    private static void deactivate(Training training) {
        AerobiaLog.warn("Autopause", "Going to deactivate autopause");
        DatabaseHelper.write("Deactivate autopause", new DeactivateTask(training));
    }

    private static boolean isValid(TrackPoint2 point) {
        return point != null;
    }

    protected static boolean applyAutopause(TrackPoint2 point, Training training) {
        boolean enabled = true;
        updateReference(point);
        // While the user stands still, each event past 5000 ms schedules another ActivateTask.
        // tryAutoPause ignores these once isAutoPause is set.
        if (elapsedSinceReset() > 5 * 1000L) {
            activate(training);
        } else {
            enabled = false;
            deactivate(training);
        }
        return enabled;
    }

    protected static void check() {
        Training active = TrainingUtil.getActiveTraining();
        if (active != null) {
            // Passing null leaves the reference point unchanged, so only time since the last move
            // decides.
            applyAutopause(null, active);
        }
    }

    private static void activate(Training training) {
        DatabaseHelper.write("Activate autopause", new ActivateTask(training));
    }

    private static void updateReference(TrackPoint2 point) {
        if (isValid(point)) {
            // The first valid point becomes the reference. Later points replace it only when
            // DistanceCalculator puts them more than 0.5 away.
            if (lastLocation == null
                    || DistanceCalculator.distance(lastLocation.toLocation(), point.toLocation()) > .5f) {
                lastLocation = point;
                resetClock();
            }
        }
    }

    private static long elapsedSinceReset() {
        return elapsedSince(TimeUtils.now());
    }

    static void tryResume(SqlDatabase database, Training training) {
        eventCount++;
        // Nothing happens unless the training is paused, and a manual pause is never lifted here.
        if (training.hasPausedAt()) {
            // Example: after tryAutoPause sets eventCount to 0, the first two tryResume calls
            // raise it to 1 and 2 and change nothing. The third one resumes.
            if (training.isAutoPause() && eventCount > 2) {
                AerobiaLog.warn("Autopause", "Auto pause deactivated");
                // Moves pauseTotalTime forward by the length of the pause. Example: paused at 10,000
                // and now 70,000 adds 60,000.
                training.setPauseTotalTime(TimeUtils.now() - training.getPausedAt() + training.getPauseTotalTime());
                training.setAutoPause(false);
                training.setPausedAt(null);
                TrainingDao.updateTraining(database, training);
                // Restarting the clock gives another 5000 ms before applyAutopause schedules
                // activation again.
                resetClock();
                UserSettings us = UserSettingsStore.load();
                SoundManager sound = AerobiaApplication.getSoundManager();
                if (sound != null && us.isSoundAutopauseEnabled()) {
                    sound.playResume(us.getLanguage(), "Autopause#Sound", us.getSoundVolume(), true, true,
                            null);
                }
            } else if (!training.isAutoPause()) {
                AerobiaLog.warn("Autopause", "Training was paused manually, can not reactivate");
            }
        }
    }

    static void tryAutoPause(SqlDatabase database, Training training) {
        eventCount = 0;
        UserSettings settings = UserSettingsStore.load();
        // Skips when the user setting is off or the training is already auto-paused.
        if (!settings.isAutopause() || training.isAutoPause()) {
            return;
        }
        // A pausedAt without the auto flag is a manual pause, which is left alone.
        if (training.hasPausedAt()) {
            return;
        }
        // Only sports whose record enables auto pause are paused.
        if (SportDao.getSportById(database, training.getSportId()).isAutoPause()) {
            AerobiaLog.warn("Autopause", "Auto pause activated");
            training.setPausedAt(TimeUtils.now());
            training.setAutoPause(true);
            TrainingDao.updateTraining(database, training);
            // Drops the locations that handleMovement marked unapproved while the user stood
            // still.
            LocationDao.deleteUnapproved(database, training.getId());
            SoundManager sound = AerobiaApplication.getSoundManager();
            if (sound != null && settings.isSoundAutopauseEnabled()) {
                sound.playPause(settings.getLanguage(), "Autopause#Sound", settings.getSoundVolume(), true, true,
                        null);
            }
        }
    }

}
