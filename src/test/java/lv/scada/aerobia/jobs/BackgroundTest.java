/*
 * Robolectric tests of the work the app does away from its screens: the tracking service with its
 * ongoing notification, ping and idle stop, the start guard's warning when a training gets no
 * fixes, the sports sync and cache warm-up after a login, the hourly clean of cache files and
 * uploaded trainings, the crash handler's restart alarm, and the first position fix. Time is moved
 * on with the main looper or Screens.tickUntil instead of being waited out. The private helpers
 * build the inputs: location fixes, cache files of a given size and age, and uploaded trainings
 * written straight to the database. The DeviceProcess shadow gives the crash test some CPU time.
 */
package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.DeviceServices;
import lv.scada.aerobia.R;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.activity.SplashActivity;
import lv.scada.aerobia.activity.TrainingActivity;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.location.LocationFinder;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;
import stubs.server.StubServer;

import static lv.scada.aerobia.Device.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What runs in the background as the app starts it: the tracking service and its
 * notification, the ping, the sports sync and cache warm-up after login, the hourly clean, the
 * training start guard, the restart after a crash and the first position fix.
 */
@RunWith(AppTestRunner.class)
public class BackgroundTest {

    @Test
    public void serviceShowsItsNotificationPingsAndStopsWhenLeftIdle() throws Exception {
        Screens.signIn();
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();

        // Notification id 0 is the service's: it must be ongoing, show the active-service text and
        // reopen the training screen when tapped.
        Notification notification = notifications().getNotification(0);
        assertNotNull(notification);
        // FLAG_ONGOING_EVENT is one bit of flags, so it is masked rather than compared.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(training.getString(R.string.global_notification_active_service),
                Shadows.shadowOf(notification).getContentText().toString());
        // getSavedIntent is the intent held by the content PendingIntent, that is, what a tap
        // would start.
        Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TrainingActivity.class.getName(), open.getComponent().getClassName());

        // the ping reached the server
        Screens.waitFor(() -> Boolean.TRUE.equals(AerobiaLifecycle.getInstance().getConnectionAvailable()));

        // back from the training screen: the service goes when the app has been left for 10 minutes
        training.onBackPressed();
        // Nine minutes after leaving is under the ten-minute limit, so the service must still run;
        // two more minutes, eleven in all, pass it.
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertFalse(Shadows.shadowOf(DeviceServices.service()).isStoppedBySelf());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(Shadows.shadowOf(DeviceServices.service()).isStoppedBySelf());
    }

    @Test
    public void startGuardWarnsWithoutFixesAndTheTrainingKeepsTheService() throws Exception {
        Screens.signIn();
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        // Starts a training of sport 1; the wait lasts until it has an active id.
        AerobiaApplication.startTraining(1);
        Screens.waitFor(() -> TrainingUtil.getActiveTrainingId() != null);

        // After 30 seconds with no fixes fed in, the warning must show as notification id 1,
        // beside the service's id 0.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Screens.waitFor(() -> notifications().getNotification(1) != null);
        assertEquals(training.getString(R.string.global_notification_training_no_locations),
                Shadows.shadowOf(notifications().getNotification(1)).getContentText().toString());

        training.onBackPressed();
        // Eleven minutes is past the idle limit seen in the test above, yet the running training
        // must keep the service alive.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        assertFalse(Shadows.shadowOf(DeviceServices.service()).isStoppedBySelf());
    }

    @Test
    public void loginSyncsSportsAndWarmsUpTheCache() throws Exception {
        // before the first login the sports come from the offline list
        assertEquals("Cycling", TrainingUtil.getSport(1).getComment());
        // The list collects the action of each sports-list-changed broadcast sent through
        // LocalBroadcastManager.
        final List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter(AerobiaLifecycle.SPORT_LIST_CHANGED_ACTION));

        Screens.signIn();
        final File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // the user's first page of workouts and of activities, in both languages
        String page = "_1_" + UserContext.getUserId() + "_";
        final File[] warm = {new File(cache, "c_c_getWorkoutList" + page + "en"), new File(cache, "c_c_getWorkoutList" + page + "ru"),
            new File(cache, "c_c_getActivityList" + page + "en"), new File(cache, "c_c_getActivityList" + page + "ru")};
        // The sync and warm-up run in the background, so this polls until a broadcast has come and
        // all four files are non-empty; length() is 0 for a missing file too.
        Screens.waitFor(() -> !broadcasts.isEmpty() && warm[0].length() > 0 && warm[1].length() > 0
                && warm[2].length() > 0 && warm[3].length() > 0);
        // the server's list: the app's catalogue, with the server's icons and the calories per hour
        TrainingSettings running = TrainingUtil.getSport(2);
        assertEquals(StubServer.shared().getBaseUrl() + "images/sports/2.png", running.getUnit());
        assertEquals("Running", running.getComment());
        assertEquals("Бег", running.getLabel());
        assertEquals(600f, running.getThreshold(), 0f);
        assertEquals("Плавание", TrainingUtil.getSport(21).getLabel());
    }

    @Test
    public void hourlyCleanRemovesStaleCacheFilesAndExpiredTrainings() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        long now = System.currentTimeMillis();
        // A two-hour-old download is made and time is ticked an hour at a time until it goes, so
        // the files below are made only after a clean has just run.
        final File first = file(cache, "c_d_first.1", 1, now - 2 * 3600000L);
        Screens.tickUntil(() -> !first.exists(), 1, TimeUnit.HOURS);

        // The clean must remove the two-hour-old download and the empty entry, and keep the fresh
        // download and the 1 KB entry.
        File staleDownload = file(cache, "c_d_stale.1", 10, now - 2 * 3600000L);
        File download = file(cache, "c_d_fresh.2", 10, now);
        File empty = file(cache, "c_c_empty", 0, now);
        File entry = file(cache, "c_c_entry", 1024, now);
        // two month-old entries of 11 MB: over 20 MB, so one of them goes
        File old1 = file(cache, "c_c_old1", 11 * 1024 * 1024, now - 40 * 86400000L);
        // The two 11 MB entries make 22 MB, which is over the 20 MB limit.
        File old2 = file(cache, "c_c_old2", 11 * 1024 * 1024, now - 40 * 86400000L);
        // An offset of -3600000 puts the expiry an hour in the past, so that training and its
        // location must go; 0 keeps the expiry a day away, so the other training stays.
        final String expired = String.valueOf(uploadedTraining(-3600000L));
        String uploadedToday = String.valueOf(uploadedTraining(0));

        // Time moves an hour per step until the stale download and the expired training are both
        // gone; the other files are then checked against that same clean.
        Screens.tickUntil(() -> !staleDownload.exists() && count("SELECT COUNT(*) FROM training WHERE id = ?", expired) == 0, 1, TimeUnit.HOURS);
        assertFalse(empty.exists());
        assertTrue(download.exists());
        assertTrue(entry.exists());
        // Exactly one old entry must remain, since dropping one brings 22 MB back under 20 MB.
        assertTrue(old1.exists() != old2.exists());
        assertEquals(0, count("SELECT COUNT(*) FROM location WHERE training_id = ?", expired));
        assertEquals(1, count("SELECT COUNT(*) FROM training WHERE id = ?", uploadedToday));
    }

    @Test
    @Config(shadows = DeviceProcess.class)
    public void crashSchedulesARestartUnlessItFollowsOne() throws Exception {
        Screens.signIn();
        // the app as the restart alarm brings it back
        Intent relaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("lv.scada.aerobia", SplashActivity.class.getName())
                .putExtra("restartedAt", SystemClock.uptimeMillis());
        // setup runs the splash through create, start and resume with restartedAt set to the
        // current uptime, so a crash now counts as coming right after a restart.
        final Activity splash = Robolectric.buildActivity(SplashActivity.class, relaunch).setup().get();
        Screens.opened(splash);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<>();
        // the device's own handler, which gets the crashes the app does not restart after
        Field previous = handler.getClass().getDeclaredField("defaultHandler");
        previous.setAccessible(true);
        previous.set(handler, new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE));

        // within 10 s of the restart: no restart loop
        IllegalStateException early = new IllegalStateException("early");
        // A crash within 10 seconds of restartedAt must go straight to the previous handler and
        // schedule no alarm.
        handler.uncaughtException(Thread.currentThread(), early);
        assertEquals(1, passedOn.size());
        assertSame(early, passedOn.get(0));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Eleven seconds on, the handler must kill the process, exit, schedule one alarm and pass
        // nothing on.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        crash(handler, new IllegalStateException("later"));
        assertEquals(1, passedOn.size());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The alarm is on the elapsed-realtime clock, wakes the device and fires 5000 ms after
        // now.
        assertEquals(SystemClock.elapsedRealtime() + 5000, alarm.getTriggerAtMs());
        Intent restart = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries the crash's uptime in restartedAt, the same extra that marked this
        // splash as a restart.
        assertEquals(SystemClock.uptimeMillis(), restart.getLongExtra("restartedAt", -1));
        // the training screen was showing, so the app comes back in the foreground
        assertFalse(restart.getBooleanExtra("startAtBackground", true));
    }

    @Test
    public void firstPositionFixKeepsTheBestFixAndStopsListening() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // the finder listens to both providers only for a moment after the start
        Screens.waitFor(() -> Shadows.shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());

        // The listeners are gone before fixes are fed in by hand, so only the fixes below reach
        // the finder.
        long now = System.currentTimeMillis();
        // The 1500 m network fix comes first, then an 8 m GPS fix a second later that must replace
        // it.
        Location cell = fix(LocationManager.NETWORK_PROVIDER, 1500, now);
        LocationFinder.updateLocation(cell);
        Location gps = fix(LocationManager.GPS_PROVIDER, 8, now + 1000);
        LocationFinder.updateLocation(gps);
        // newer and somewhat less accurate, but from another provider
        LocationFinder.updateLocation(fix(LocationManager.NETWORK_PROVIDER, 150, now + 2000));
        // more accurate, but three minutes older
        LocationFinder.updateLocation(fix(LocationManager.GPS_PROVIDER, 3, now - 180000));
        // Neither the 150 m network fix nor the 3 m fix three minutes old may replace the GPS fix;
        // the very same object must come back.
        assertSame(gps, LocationFinder.stopAndGetLocation());
        // newer and somewhat less accurate, from the same provider
        Location later = fix(LocationManager.GPS_PROVIDER, 150, now + 3000);
        // Even after stopAndGetLocation, later fixes are still taken and the next call returns
        // them.
        LocationFinder.updateLocation(later);
        assertSame(later, LocationFinder.stopAndGetLocation());
    }

    /** The device has used some CPU time (Robolectric reports none). */
    @Implements(android.os.Process.class)
    public static class DeviceProcess extends ShadowProcess {
        @Implementation
        protected static long getElapsedCpuTime() {
            return 5000;
        }
    }

    /** Lets the handler run; the process exit it ends with is stopped and checked. */
    private static void crash(Thread.UncaughtExceptionHandler handler, Throwable error) {
        // A security manager that allows everything but exit turns System.exit into a
        // SecurityException carrying the status, so the test survives the exit; finally removes it
        // so that later code runs without it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), error);
            fail("the process goes on");
        } catch (SecurityException e) {
            // The handler must end with exit status 2.
            assertEquals("exit 2", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Location fix(String provider, float accuracy, long time) {
        // Every fix is at the same place, so only provider, accuracy and time differ between them.
        Location location = new Location(provider);
        location.setLatitude(56.95);
        location.setLongitude(24.1);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    private static File file(File dir, String name, long length, long modified) throws Exception {
        File file = new File(dir, name);
        // setLength gives the file the wanted size without writing its data; setting the
        // modification time afterwards gives the file its age, and the assertion fails if that
        // time cannot be set.
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(length);
        out.close();
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * A finished training with a fix, marked uploaded as the ticker marks it; it expires a day after
     * that, which is moved by the given offset from now.
     */
    private static long uploadedTraining(final long expiresIn) {
        // The id returned by the lambda comes back as this method's result.
        return DatabaseHelper.write("test: uploaded training", (SqlDatabase db) -> {
            Training training = new Training();
            training.setStartedAt(TimeUtils.now() - 60000);
            training.setFinishedAt(TimeUtils.now());
            training.setSportId(1);
            // createTraining fills in the id that is read next.
            TrainingDao.createTraining(db, training);
            long id = training.getId();
            TrackPoint2 point = new TrackPoint2();
            point.setParentId(id);
            point.setTimestamp(TimeUtils.now());
            // One location point, so that the test can check that the clean removes the training's
            // locations as well.
            LocationDao.insertLocation(db, point);
            // markExpired sets the expiry as an upload would; with a negative offset the column is
            // overwritten with now plus the offset, so -3600000 gives an hour ago, while 0 keeps
            // markExpired's value.
            TrainingDao.markExpired(db, id);
            if (expiresIn < 0) {
                db.execSql("UPDATE training SET expired_at = ? WHERE id = ?", new Object[] {TimeUtils.now() + expiresIn, id});
            }
            return id;
        });
    }
}
