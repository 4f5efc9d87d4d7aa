/*
 * Drives the app's training flow end to end under Robolectric: sign-in and splash helpers open the
 * training screen, clicks start the recording service, and simulated GPS fixes go in through the
 * shadow location manager while the test waits for the app's job thread to take each one. Results
 * are read back from three places: SQL counts on the app's tables, texts and dialogs on screen,
 * and shadow media players that record each sound clip and its volume. The fields north and fixes
 * carry state from one fix helper call to the next within a test, so fixes must come in order.
 * Each fix also advances the main looper clock by one second, and the app reads that clock as
 * elapsed training time.
 */
package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.Device;
import lv.scada.aerobia.R;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.activity.MapViewActivity;
import lv.scada.aerobia.activity.SportSelectionActivity;
import lv.scada.aerobia.activity.TrainingActivity;
import lv.scada.aerobia.activity.WebViewBackActivity;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.location.listener.ThrottledLocationListener;
import lv.scada.aerobia.location.receiver.LocationObserver;
import lv.scada.aerobia.location.receiver.LocationReceiver;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.TrainingUtil;

import static lv.scada.aerobia.Device.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pick a sport, start, record, pause and resume, stop, sound coaching, the GPS warning. */
@RunWith(TrainingTest.DeviceClock.class)
public class TrainingTest {

    /**
     * AppTestRunner, with the app's clock (TimeUtils.now) read from the device clock, which the
     * tests advance a second per fix as the device would.
     */
    public static class DeviceClock extends AppTestRunner {
        public DeviceClock(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /**
         * Builds on the base runner's configuration for each test method and adds the app's time
         * utility to the instrumented classes, so its clock reads follow the advanced looper time.
         */
        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass("lv.scada.aerobia.util.TimeUtils").build();
        }
    }

    /**
     * Shadow of the system location manager; fixes are injected through it, and its registered
     * listeners are checked for the busy flag.
     */
    private ShadowLocationManager gps;
    /**
     * Shadow media players that record which raw clip each one loaded and at what volume;
     * assertClips scans them in list order.
     */
    private List<ShadowMediaPlayer> players;
    /**
     * Running distance north of the start in metres, summed by fix() so each call moves on from
     * the previous one.
     */
    private double north;
    /**
     * Number of fixes simulated so far in this test; fixAt waits until the app has logged at least
     * this many location jobs.
     */
    private int fixes;

    @Before
    public void setUp() {
        // GPS is switched on before every test, so only the test that turns it off sees the
        // provider warning.
        gps = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        players = Device.mediaPlayers(200);
    }

    /**
     * Walks the sport list, counting disabled rows as separators and building each enabled row to
     * read its title; position stays -1 if the title never appears. After the pick, a freshly
     * opened training screen must show the same sport and the pace caption.
     */
    @Test
    public void pickSport() throws Exception {
        Screens.signIn();
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        assertEquals("Велоспорт", caption(training));
        training.findViewById(R.id.training_layout_sportHolder).performClick();
        SportSelectionActivity selection = (SportSelectionActivity) Screens.next(training);
        final ListView list = (ListView) selection.findViewById(R.id.sportSelection_sportList);
        // The list fills asynchronously, so its count is polled before the rows are read.
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        int position = -1;
        int separators = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (!list.getAdapter().isEnabled(i)) {
                separators++;
                continue;
            }
            View row = list.getAdapter().getView(i, null, list);
            if ("Ходьба".equals(((TextView) row.findViewById(R.id.sport_list_item_title)).getText().toString())) {
                position = i;
            }
        }
        // the entries before the auto-pause sports and before the full list are separators, not sports
        assertEquals(2, separators);
        // The click goes to the row index found above; returnResult then hands the selection
        // screen's result back to the training screen.
        list.performItemClick(null, position, position);
        Screens.returnResult(selection, training);
        assertEquals("Ходьба", caption(training));

        // the choice is kept: the screen opened again shows it, with the table for a paced sport
        TrainingActivity again = (TrainingActivity) Screens.afterSplash();
        assertEquals("Ходьба", caption(again));
        assertTrue(Screens.texts(again).contains(again.getString(R.string.training_txt_caption_pace)));
    }

    @Test
    public void startAfterCountdownWithGpsOffTold() throws Exception {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Screens.signIn();
        // A three-second countdown is set before the screen opens, so the start button runs the
        // countdown instead of starting at once.
        UserSettingsStore.setCountdown(3);
        UserSettingsStore.setSoundVolume(0.4f);
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        // One second of looper time lets the screen check providers and show the warning dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(training.getString(R.string.global_gps_network_not_enabled),
                Shadows.shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the warning; GPS is then enabled so the start below can
        // get fixes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        training.findViewById(R.id.training_imageWatch).performClick();
        TextView count = (TextView) training.findViewById(R.id.textCountDown);
        List<String> shown = new ArrayList<>();
        // Each pass idles to show the current digit, records it, checks that no training exists
        // yet and advances one second, so three passes see 3, 2, 1 before the training begins.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            shown.add(count.getText().toString());
            assertNull(TrainingUtil.getActiveTrainingId());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(List.of("3", "2", "1"), shown);
        Screens.waitFor(() -> TrainingUtil.getActiveTrainingId() != null);
        assertEquals(View.VISIBLE, training.findViewById(R.id.training_layout_stopPauseButtonHolders).getVisibility());
        assertEquals(View.GONE, training.findViewById(R.id.layoutCountDown).getVisibility());
        // The countdown is spoken as three clips, all at the 0.4 volume set above.
        assertClips(0.4f, R.raw.ru3, R.raw.ru2, R.raw.ru1);
    }

    @Test
    public void recordLocationsCutsLapsAndUpdatesScreenAndMap() throws Exception {
        Screens.signIn();
        UserSettingsStore.setSoundVolume(0.6f);
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        final long id = start(training);
        // The first two fixes move 9 m and the rest 15 m, so from the first fix to the last the
        // track spans 9 + 148 × 15 = 2229 m, inside the window asserted below.
        for (int i = 0; i < 150; i++) {
            fix(i < 2 ? 9 : 15, 5);
        }
        drain();
        // every fix stored in `location`, laps cut every 1000 m, the training's distance summed
        Training stored = TrainingUtil.getTraining(id, true);
        assertTrue(stored.getDistance() > 2000 && stored.getDistance() < 2250);
        assertEquals(150, count("SELECT COUNT(*) FROM location WHERE training_id = ?", "" + id));
        assertEquals(3, count("SELECT COUNT(*) FROM lap WHERE training_id = ?", "" + id));
        // the live table shows the distance in km
        final String distance = Strings.createDecimalFormat("0.00").format(stored.getDistance() / 1000);
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Screens.texts(training).contains(distance);
        });
        // the values under the two-line captions show whole: their cells hold both
        for (int caption : new int[] {R.string.training_txt_caption_distance, R.string.training_txt_caption_speed_average}) {
            // Finds the caption's text view, steps up to its parent and takes the second child as
            // the value cell.
            View value = ((ViewGroup) Screens.find(training.getWindow().getDecorView(), training.getString(caption)).getParent()).getChildAt(1);
            int shown = value.getHeight();
            // Re-measuring at the laid-out width with no height limit gives the height the text
            // needs; a laid-out height below that would clip it.
            value.measure(View.MeasureSpec.makeMeasureSpec(value.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            assertTrue(shown + " < " + value.getMeasuredHeight(), shown >= value.getMeasuredHeight());
        }
        // per-km distance, lap time, and total time from the third lap, at the set volume
        assertClips(0.6f, R.raw.ru1, R.raw.rukm, R.raw.rulaptime, R.raw.ru2, R.raw.rukma, R.raw.rulaptime,
                R.raw.rutotaltime);

        training.findViewById(R.id.training_imageMap).performClick();
        // The started intent is only inspected here, and the map screen is then opened from the
        // training screen.
        Intent map = Shadows.shadowOf(training).peekNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(id, map.getLongExtra("trainingId", -1));
        final Activity mapView = Screens.next(training);
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The map shows the same formatted distance followed by a space.
            return Screens.texts(mapView).contains(distance + " ");
        });
    }

    @Test
    public void pauseAndResumeByHandAndByAutoPause() throws Exception {
        Screens.signIn();
        // Running is picked because the auto-pause half of this test needs a sport that has
        // auto-pause.
        pickRunning();
        UserSettingsStore.setSoundVolume(0.5f);
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        final long id = start(training);
        Button pause = (Button) training.findViewById(R.id.training_btn_PauseTraining);
        for (int i = 0; i < 3; i++) {
            fix(9, 5);
        }
        drain();
        // The button caption flips at once, but the pause mark is stored asynchronously, hence the
        // wait that follows.
        pause.performClick();
        assertEquals(training.getString(R.string.training_btn_caption_continue_training), pause.getText().toString());
        Screens.waitFor(() -> TrainingUtil.getTraining(id, true).hasPausedAt());
        // fixes while paused are not recorded
        for (int i = 0; i < 3; i++) {
            fix(9, 5);
        }
        drain();
        // Only the three fixes from before the pause are in the table.
        assertEquals(3, count("SELECT COUNT(*) FROM location WHERE training_id = ?", "" + id));
        pause.performClick();
        assertEquals(training.getString(R.string.training_btn_caption_pause_training), pause.getText().toString());
        Screens.waitFor(() -> !TrainingUtil.getTraining(id, true).hasPausedAt());
        // The three fixes taken while paused each advanced the clock one second, so at least 3000
        // ms of pause is stored.
        assertTrue(TrainingUtil.getTraining(id, true).getPauseTotalTime() >= 3000);
        for (int i = 0; i < 3; i++) {
            fix(9, 5);
        }
        drain();
        assertEquals(6, count("SELECT COUNT(*) FROM location WHERE training_id = ?", "" + id));

        // standing still for more than 5 s pauses by itself, moving on resumes
        for (int i = 0; i < 7; i++) {
            // Seven fixes with no movement and zero speed span seven seconds, past the 5 s limit.
            fix(0, 5);
        }
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return training.getString(R.string.training_btn_caption_continue_training).equals(pause.getText().toString());
        });
        assertTrue(TrainingUtil.getTraining(id, true).hasPausedAt());
        // Fixes moving 9 m at 9 m/s end the auto-pause, which the caption change back to pause
        // shows.
        for (int i = 0; i < 5; i++) {
            fix(9, 5);
        }
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return training.getString(R.string.training_btn_caption_pause_training).equals(pause.getText().toString());
        });
        assertFalse(TrainingUtil.getTraining(id, true).hasPausedAt());
        // Any pause clip followed later by a resume clip passes, whichever of the two pauses
        // played them.
        assertClips(0.5f, R.raw.rupause, R.raw.ruresume);
    }

    @Test
    public void stopOpensLocalResultPage() throws Exception {
        Screens.signIn();
        pickRunning();
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        final long id = start(training);
        for (int i = 0; i < 10; i++) {
            fix(9, 5);
        }
        drain();
        ((ViewGroup) training.findViewById(R.id.training_layout_stopPauseButtonHolders)).getChildAt(1).performClick();
        // The second child of the stop/pause holder opens a confirmation dialog, and its message
        // is checked before confirming.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(training.getString(R.string.training_txt_stop_training_confirmation),
                Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stopping finishes asynchronously; the start of the result screen is the signal that the
        // training is closed.
        Screens.waitFor(() -> Shadows.shadowOf(training).peekNextStartedActivity() != null);
        assertNull(TrainingUtil.getActiveTrainingId());
        assertTrue(TrainingUtil.getTraining(id, true).hasFinishedAt());
        // Exactly one result row is written for the stopped training.
        assertEquals(1, count("SELECT COUNT(*) FROM training_result WHERE training_id = ?", "" + id));

        Activity result = Screens.next(training);
        assertEquals(WebViewBackActivity.class, result.getClass());
        // The local result page is loaded from the app assets, with the sport caption as the title
        // and the training id in the route.
        assertEquals("file:///android_asset/index.html?app_title=Бег#/local_workout/" + id,
                Screens.page(result).getLastLoadedUrl());
    }

    @Test
    public void noFixThenPoorAccuracyWarned() throws Exception {
        Screens.signIn();
        UserSettingsStore.setSoundVolume(0.3f);
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        start(training);
        NotificationManager notifications = (NotificationManager) training.getSystemService(Context.NOTIFICATION_SERVICE);
        // Thirty seconds pass with no fixes; each idle advances the clock one second.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Notification id 1 carries the no-locations text, read from the notification's standard
        // text extra.
        Screens.waitFor(() -> Shadows.shadowOf(notifications).getNotification(1) != null);
        assertEquals(training.getString(R.string.global_notification_training_no_locations),
                Shadows.shadowOf(notifications).getNotification(1).extras.getCharSequence("android.text").toString());
        // The no-fix warning also plays a long beep at the 0.3 volume.
        assertClips(0.3f, R.raw.beeplong);
        // fixes come, but none better than 10 m
        for (int i = 0; i < 30; i++) {
            // Each fix moves 9 m but reports 60 m accuracy, so none passes and notification id 2
            // follows.
            fix(9, 60);
        }
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Shadows.shadowOf(notifications).getNotification(2) != null;
        });
        assertEquals(training.getString(R.string.global_notification_training_bad_accuracy_locations),
                Shadows.shadowOf(notifications).getNotification(2).extras.getCharSequence("android.text").toString());
    }

    @Test
    public void fixesFilteredBeforeStorage() throws Exception {
        Screens.signIn();
        pickRunning();
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        // no training yet: the fix is not kept
        fixAt(0, 5, 9);
        assertEquals(0, count("SELECT COUNT(*) FROM unprocessed_location"));
        final long id = start(training);
        // Four good fixes at 0, 9, 18 and 27 m, each one 9 m and one second after the last.
        for (int metres = 0; metres <= 27; metres += 9) {
            fixAt(metres, 5, 9);
        }
        // accuracy over 200 m, and a jump that needs more than 1 g, are refused
        fixAt(36, 250, 9);
        // A move from 27 m to 100 m is 73 m in one second, on a track that had been moving at 9
        // m/s.
        fixAt(100, 5, 9);
        // standing still: once the smoothed track has caught up, fixes within their accuracy are noise
        for (int i = 0; i < 4; i++) {
            fixAt(27, 5, 0);
        }
        drain();
        // The four moving fixes are kept, the two refused ones are not, and only two of the four
        // standing-still fixes pass.
        assertEquals(4 + 2, count("SELECT COUNT(*) FROM location WHERE training_id = ?", "" + id));
        // a fix without a speed gets one from the last fix: 9 m in a second
        final List<Float> speeds = new ArrayList<>();
        // Records the speed of each waypoint the receiver hands on, in order; the observer is
        // removed again so later fixes add nothing to the list.
        LocationObserver observer = waypoint -> speeds.add(waypoint.getSpeed());
        LocationReceiver.addListener(observer);
        fixAt(36, 5, -1);
        fixAt(45, 5, -1);
        LocationReceiver.removeListener(observer);
        // The second observed fix, at 45 m, comes 9 m and one second after the one at 36 m.
        assertEquals(9f, speeds.get(1), 0.5f);
    }

    /** Makes running (paced, with auto-pause) the last picked sport, as the sport screen stores a pick. */
    private static void pickRunning() {
        // The write lambda returns null because it has no result to give back.
        DatabaseHelper.write("test: pick running", (SqlDatabase db) -> {
            SportDao.selectSport(db, 2);
            return null;
        });
    }

    /** Lets the processor take every fix stored so far. */
    private static void drain() throws Exception {
        // Advances the looper in 100 ms steps until the unprocessed_location table is empty, so
        // every stored fix has been processed.
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return count("SELECT COUNT(*) FROM unprocessed_location") == 0;
        });
    }

    /** Taps the start button and returns the id of the training that the service started. */
    private long start(TrainingActivity training) throws Exception {
        ((ViewGroup) training.findViewById(R.id.training_layout_startButtonHolder)).getChildAt(0).performClick();
        // The service creates the training asynchronously, so the id is polled until it is set.
        Screens.waitFor(() -> TrainingUtil.getActiveTrainingId() != null);
        return TrainingUtil.getActiveTrainingId();
    }

    /** One GPS fix, a second after the last one, the given metres north of it. */
    private void fix(double metres, float accuracy) throws Exception {
        // north is advanced first, and the step is passed as the speed; for example, fix(9, 5)
        // moves 9 m and reports 9 m/s.
        north += metres;
        fixAt(north, accuracy, (float) metres);
    }

    /** One GPS fix, a second after the last one, the given metres north of the start; a negative speed gives none. */
    private void fixAt(double metres, float accuracy, float speed) throws Exception {
        // The clock moves one second before each fix, so consecutive fixes are a second apart in
        // both wall time and elapsed time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Dividing by the metres in a degree of latitude turns the offset into degrees; longitude
        // stays fixed, so all fixes lie on one north-south line.
        double latitude = 56.95 + metres / 111195.0;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(24.1);
        location.setAccuracy(accuracy);
        if (speed >= 0) {
            location.setSpeed(speed);
        }
        // Both timestamps come from the shadowed clocks that were just advanced.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        // n is copied to a final local so the waiting lambda can compare the job count against it.
        final int n = ++fixes;
        // the app takes one fix at a time on a job thread, and drops fixes that come while it is busy
        Screens.waitFor(() -> locationJobsDone() >= n && !gpsListenerBusy());
    }

    /**
     * Counts logged lines that announce a finished location job, for comparison with the fixes
     * field.
     */
    private static int locationJobsDone() {
        int done = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("Executed job <New Location>")) {
                done++;
            }
        }
        return done;
    }

    private boolean gpsListenerBusy() throws Exception {
        // The listener's private busy flag is read by reflection; while it is set, the listener is
        // still handling a fix and would drop a new one.
        Field busy = ThrottledLocationListener.class.getDeclaredField("busy");
        busy.setAccessible(true);
        // Only throttled listeners are checked; any other registered listener is ignored.
        for (LocationListener listener : gps.getLocationUpdateListeners()) {
            if (listener instanceof ThrottledLocationListener && ((AtomicBoolean) busy.get(listener)).get()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the sport caption shown on the given training screen.
     */
    private static String caption(Activity training) {
        return ((TextView) training.findViewById(R.id.training_caption_sport)).getText().toString();
    }

    /** Waits until the given clips have played in this order (others may come between), all at the volume. */
    private void assertClips(float volume, final int... clips) throws Exception {
        try {
            Screens.waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                int next = 0;
                for (ShadowMediaPlayer player : players) {
                    // Players are scanned once in list order, and a player counts only when its
                    // clip is the next one wanted, so other clips may fall between but the order
                    // must hold; for example, ru3, beep, ru2, ru1 satisfies ru3, ru2, ru1.
                    if (next < clips.length && player.getSourceResId() == clips[next]) {
                        next++;
                    }
                }
                return next == clips.length;
            });
        } catch (AssertionError e) {
            StringBuilder played = new StringBuilder();
            for (ShadowMediaPlayer player : players) {
                played.append(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(player.getSourceResId())).append(' ');
            }
            throw new AssertionError("played: " + played);
        }
        // The volume is checked on every player in the list, not only on the ones matched.
        for (ShadowMediaPlayer player : players) {
            assertEquals(volume, player.getLeftVolume(), 0.001f);
        }
    }
}
