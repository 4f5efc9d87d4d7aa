package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.R;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.activity.TrainingActivity;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LapDao;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.util.TrainingUtil;

@RunWith(TrainingTest.DeviceClock.class)
public class TrainingTest {

    /** AppTestRunner, with the app's clock (TimeUtils.now) read from the device clock that the tests advance. */
    public static class DeviceClock extends AppTestRunner {
        public DeviceClock(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }

        @Override
        protected org.robolectric.internal.bytecode.InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
            return new org.robolectric.internal.bytecode.InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedClass("lv.scada.aerobia.util.TimeUtils").build();
        }
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager slm = Shadows.shadowOf(lm);
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Screens.signIn();
        final Activity splash = Screens.launch();
        final Activity[] next = new Activity[1];
        Screens.waitFor(() -> (next[0] = Screens.next(splash)) != null);
        TrainingActivity training = (TrainingActivity) next[0];
        System.out.println("TEXTS1\n" + Screens.texts(training));
        training.findViewById(R.id.training_layout_startButtonHolder);
        android.view.ViewGroup holder = (android.view.ViewGroup) training.findViewById(R.id.training_layout_startButtonHolder);
        System.out.println("SERVICE " + lv.scada.aerobia.DeviceServices.service() + " resumed ");
        System.out.println("CLICK " + holder.getChildAt(0).performClick());
        for (int k = 0; k < 5; k++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100); System.out.println("SERVICE " + lv.scada.aerobia.DeviceServices.service() + " " + TrainingUtil.getActiveTrainingId()); }
        Screens.waitFor(() -> TrainingUtil.getActiveTrainingId() != null);
        final long id = TrainingUtil.getActiveTrainingId();
        System.out.println("ACTIVE " + id);
        for (int i = 0; i < 130; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(56.95 + i * 9 / 111195.0);
            l.setLongitude(24.1);
            l.setAccuracy(5);
            l.setSpeed(9);
            final long now = SystemClock.uptimeMillis();
            l.setTime(now);
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            slm.simulateLocation(l);
            try {
            Screens.waitFor(() -> lv.scada.aerobia.util.GeoUtils.getLastLocation() != null && lv.scada.aerobia.util.GeoUtils.getLastLocation().getLatitude() == l.getLatitude());
            } catch (AssertionError e) {
                System.out.println("TIMEOUT now=" + now + " last=" + lv.scada.aerobia.util.GeoUtils.getLastLocation().getTimestamp() + " " + lv.scada.aerobia.util.GeoUtils.getLastLocation().getLatitude() + " want " + l.getLatitude());
                throw e;
            }
            System.out.println("FIX " + i + " " + count(id) + " " + unprocessed() + " " + TrainingUtil.getTraining(id, true).getDistance());
        }
        System.out.println("LOCATIONS " + count(id) + " laps " + laps(id) + " dist " + TrainingUtil.getTraining(id, true).getDistance());
        System.out.println("TEXTS2\n" + Screens.texts(training));
    }

    private static long count(final long id) {
        return DatabaseHelper.read("t", new DbFunction<Long>() {
            public Long perform(SqlDatabase db) { return LocationDao.countLocations(db, id); }
        });
    }
    private static int laps(final long id) {
        return DatabaseHelper.read("t", new DbFunction<Integer>() {
            public Integer perform(SqlDatabase db) { return LapDao.countLaps(db, id); }
        });
    }
    private static long unprocessed() {
        return DatabaseHelper.read("t", new DbFunction<Long>() {
            public Long perform(SqlDatabase db) {
                android.database.Cursor c = db.query("SELECT COUNT(*) FROM unprocessed_location", null);
                c.moveToFirst(); long r = c.getLong(0); c.close(); return r; }
        });
    }
}
