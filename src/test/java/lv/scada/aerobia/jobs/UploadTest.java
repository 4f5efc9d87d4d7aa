package lv.scada.aerobia.jobs;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.server.model.WorkoutSingle;
import lv.scada.aerobia.util.TrainingUtil;

@RunWith(AppTestRunner.class)
public class UploadTest {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        ShadowLocationManager gps = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Screens.signIn();
        AerobiaApplication.startTraining(1);
        Screens.waitFor(() -> TrainingUtil.getActiveTrainingId() != null);
        final long id = TrainingUtil.getActiveTrainingId();
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(56.95 + i * 6 / 111195.0);
            l.setLongitude(24.1);
            l.setAccuracy(5);
            l.setSpeed(3);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(l);
            final int n = i;
            if (i < 3) { ShadowLooper.idleMainLooper(); Thread.sleep(500); ShadowLooper.idleMainLooper(); System.out.println("FIX " + i + " " + count("SELECT COUNT(*) FROM location") + " " + count("SELECT COUNT(*) FROM unprocessed_location") + " active " + TrainingUtil.getActiveTrainingId() + " " + state()); }
            Screens.waitFor(() -> count("SELECT COUNT(*) FROM location") + count("SELECT COUNT(*) FROM unprocessed_location") > n);
        }
        System.out.println("STATE " + state());
        AerobiaApplication.stopService();
        tickUntil(() -> count("SELECT COUNT(*) FROM training WHERE upload_state = 2") == 1);
        System.out.println("STATE " + state());
        System.out.println("LOC " + count("SELECT COUNT(*) FROM location") + " up " + count("SELECT COUNT(*) FROM location WHERE upload_state = 1")
            + " laps " + count("SELECT COUNT(*) FROM lap"));
        int serverId = (int) count("SELECT server_id FROM training");
        WorkoutSingle w = AerobiaApplication.getServer().getWorkoutById(serverId, null).getModel();
        System.out.println("W " + w.getWorkout() + " tp " + w.getTrackpoints().size() + " laps " + w.getLaps());
    }

    private static void tickUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(10);
        }
    }

    private static long count(final String sql) {
        return DatabaseHelper.read("test", new DbFunction<Long>() {
            @Override
            public Long perform(SqlDatabase db) {
                Cursor c = db.query(sql, null);
                try {
                    return c.moveToFirst() ? c.getLong(0) : -1L;
                } finally {
                    c.close();
                }
            }
        });
    }

    private static String state() {
        return DatabaseHelper.read("t", new DbFunction<String>() {
            public String perform(SqlDatabase db) {
                android.database.Cursor c = db.query("SELECT id, server_id, post_id, upload_state, distance, start_time, end_time, sport_id, user_id FROM training", null);
                StringBuilder b = new StringBuilder();
                while (c.moveToNext()) { for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getString(i)).append(','); b.append(';'); }
                c.close(); return b.toString(); }
        });
    }
}
