/*
 * Robolectric tests that drive the upload path end to end. A training and its fixes are written
 * straight into the database, or entered through the add form. The test then ticks the app until
 * the training's upload_state reaches 2 and reads the workout back from the server client. The
 * record and stop helpers write the same rows, in the same order as a real run: create, points
 * with laps, then finish time and stopper job. A training moves from upload_state 0 (not sent) to
 * 1 (sent while running) to 2 (finished and sent), and each fix goes to 1 once it is sent.
 */
package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.R;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.activity.TrainingActivity;
import lv.scada.aerobia.activity.TrainingAddActivity;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LapDao;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.WorkoutSingle;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.service.TrainingStopper;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;

import static lv.scada.aerobia.Device.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The upload ticker (TrainingObserver, started with the service) sends recorded and
 * manually added trainings to the server as streams, and marks them uploaded.
 */
@RunWith(AppTestRunner.class)
public class UploadTest {

    /**
     * Degrees of latitude per metre: one degree is about 111195 m (mean Earth radius 6371 km times
     * pi/180), so adding 5 * METRE moves a fix 5 m north.
     */
    private static final double METRE = 1 / 111195.0;

    @Test
    public void recordedTrainingGoesUpInBatchesAndReadsBack() throws Exception {
        Screens.signIn();
        // 250 fixes, 5 m apart after the first, make 249 * 5 = 1245 m; the training stays running
        // because stop has not been called yet.
        final long id = record(21, 250);

        // while the training runs, the ticker sends the points in batches (100, then the other 150)
        Screens.tickUntil(() -> count("SELECT COUNT(*) FROM location WHERE upload_state = 1") == 250, 1, TimeUnit.SECONDS);
        // count serves here to read a single value, the server id that the upload stored on the
        // training row.
        int serverId = (int) count("SELECT server_id FROM training");
        // While the training still runs, the server already holds every point and the training
        // sits at state 1, not 2.
        WorkoutSingle live = AerobiaApplication.getServer().getWorkoutById(serverId, null).getModel();
        assertEquals(250, live.getTrackpoints().size());
        assertEquals(1, count("SELECT upload_state FROM training"));

        // Stopping sets the finish time; the ticker must then send the totals and move the
        // training to state 2.
        Training training = stop(id);
        Screens.tickUntil(() -> count("SELECT upload_state FROM training") == 2, 1, TimeUnit.SECONDS);

        WorkoutSingle done = AerobiaApplication.getServer().getWorkoutById(serverId, null).getModel();
        WorkoutWrapper workout = done.getWorkout();
        assertEquals(1.245f, workout.getDistance(), 0.001f);
        // The duration goes up in whole seconds: the millisecond span divided by 1000, truncated.
        assertEquals((training.getFinishedAt() - training.getStartedAt()) / 1000, (long) workout.getDuration());
        // any sport of the app's catalogue goes up, with its calories per hour
        assertEquals(21, workout.getSportId());
        // Calories scaled to an hour: for example 100 kcal over 600 s gives 600 per hour, inside
        // the expected band.
        float perHour = workout.getCalories() * 3600f / workout.getDuration();
        assertTrue("" + perHour, perHour > 400 && perHour < 700);
        assertEquals(250, done.getTrackpoints().size());
        Trackpoint last = done.getTrackpoints().get(249);
        assertEquals(1.245f, last.getDistance(), 0.001f);
        // a lap per kilometre: 1000 m and the last 245 m
        assertEquals(2, done.getLaps().size());
        // record closes the first lap when its total reaches 1000 m at i = 200, so the remaining
        // 49 steps make the second lap 245 m.
        assertEquals(1f, done.getLaps().get(0).getDistance(), 0.001f);
        assertEquals(0.245f, done.getLaps().get(1).getDistance(), 0.001f);
    }

    @Test
    public void manuallyAddedWorkoutGoesUp() throws Exception {
        Screens.signIn();
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        training.findViewById(R.id.training_imagePencil).performClick();
        Activity add = Screens.next(training);
        assertEquals(TrainingAddActivity.class, add.getClass());

        // the form takes the distance in metres, as its caption says; a duration of 0:00 is refused
        assertEquals("Дистанция, м", ((TextView) add.findViewById(R.id.trainingEdit_caption_training_distance)).getText().toString());
        ((EditText) add.findViewById(R.id.trainingEdit_txt_training_distance)).setText("5500");
        // A 0:00 duration must be refused even with a valid distance.
        pickDuration(add, 0, 0);
        add.findViewById(R.id.menu_item_ok).performClick();
        assertEquals(add.getString(R.string.trainingEdit_error_training_duration),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal keeps the form open and writes no training row.
        assertFalse(add.isFinishing());
        assertEquals(0, count("SELECT COUNT(*) FROM training"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pickDuration(add, 1, 30);
        add.findViewById(R.id.menu_item_ok).performClick();
        assertTrue(add.isFinishing());
        // A manual training is saved at upload state 0, so nothing has gone up yet.
        assertEquals(0, count("SELECT upload_state FROM training"));

        Screens.tickUntil(() -> count("SELECT upload_state FROM training") == 2, 1, TimeUnit.SECONDS);
        int serverId = (int) count("SELECT server_id FROM training");
        WorkoutWrapper workout = AerobiaApplication.getServer().getWorkoutById(serverId, null).getModel().getWorkout();
        // 5500 m reaches the server as 5.5 km and 1:30 as 5400 s; the form picks no sport, and
        // sport 1 is expected.
        assertEquals(5.5f, workout.getDistance(), 0.0001f);
        assertEquals(5400f, workout.getDuration(), 0f);
        assertEquals(1, workout.getSportId());
        // The new workout must be first on page 1 of the server's list.
        assertEquals(serverId, AerobiaApplication.getServer().getWorkoutList(1, null, null).getModel().getWorkouts().get(0).getId());
    }

    @Test
    public void addFormMarksADistanceThatIsNoNumberAndKeepsAPickedTimeWhenTurned() throws Exception {
        Screens.signIn();
        TrainingActivity training = (TrainingActivity) Screens.afterSplash();
        training.findViewById(R.id.training_imagePencil).performClick();
        // Lets the pencil's click start its activity, so the started intent can be taken from the
        // shadow and built through a controller that recreate can act on.
        ShadowLooper.idleMainLooper();
        ActivityController<TrainingAddActivity> form = Robolectric.buildActivity(TrainingAddActivity.class,
                Shadows.shadowOf(training).getNextStartedActivity()).setup();
        EditText distance = (EditText) form.get().findViewById(R.id.trainingEdit_txt_training_distance);
        // A lone dot parses as no number, so the field gets the generic error text and the form
        // does not finish.
        distance.setText(".");
        form.get().findViewById(R.id.menu_item_ok).performClick();
        assertEquals(form.get().getString(R.string.global_caption_error), distance.getError().toString());
        assertFalse(form.get().isFinishing());

        // the time picker stays open while the screen turns, and the time picked goes to the new screen
        form.get().findViewById(R.id.trainingEdit_btn_training_time_caption).performClick();
        ShadowLooper.idleMainLooper();
        // The activity is recreated with the picker showing; afterwards form.get() returns the new
        // activity, whose caption must receive the picked time.
        form.recreate();
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked 7:45 is shown zero-padded.
        assertEquals("07:45", ((TextView) form.get().findViewById(R.id.trainingEdit_btn_training_time_caption)).getText().toString());
    }

    @Test
    public void trackpointsTheServerRefusesAreDroppedAndTheRestResent() throws Exception {
        Screens.signIn();
        // Sport 2 with 30 fixes; the fixes at index 3 and 5 get latitude 95, beyond the pole.
        long id = record(2, 30, 3, 5);
        stop(id);
        Screens.tickUntil(() -> count("SELECT upload_state FROM training") == 2, 1, TimeUnit.SECONDS);

        WorkoutSingle done = AerobiaApplication.getServer().getWorkoutById((int) count("SELECT server_id FROM training"), null)
                .getModel();
        // the two fixes off the globe are left out, the 28 good ones are all there
        assertEquals(28, done.getTrackpoints().size());
        for (Trackpoint point : done.getTrackpoints()) {
            assertTrue(point.getLatitude() < 90);
        }
        // All 30 local fixes end at state 1, the two refused ones included, so none of them is
        // sent again.
        assertEquals(30, count("SELECT COUNT(*) FROM location WHERE upload_state = 1"));
    }

    /**
     * The looper idles after the click so the picker dialog exists, and again after confirming so
     * the form has taken the value.
     */
    private static void pickDuration(Activity form, int hours, int minutes) {
        form.findViewById(R.id.trainingEdit_btn_training_duration_caption).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hours, minutes);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A running training in the sport with the given number of fixes, 2 s and 5 m apart, stored as the service
     * and the location processor store them (a lap each kilometre); fixes at the bad indexes lie
     * off the globe.
     */
    private static long record(int sport, final int fixes, int... bad) {
        // The varargs indexes go into a set for the per-fix lookup; a repeated index just
        // collapses.
        final Set<Integer> badIndexes = new HashSet<>();
        for (int i : bad) {
            badIndexes.add(i);
        }
        final Training training = new Training();
        // Starts far enough back that the last fix, at start + 2000 * fixes, lies one minute
        // before now; for 250 fixes the training began 560 s ago.
        final long start = TimeUtils.now() - 2000L * fixes - 60000L;
        training.setStartedAt(start);
        training.setSegment(1);
        training.setUserId((long) UserContext.getUserId());
        training.setSportId(sport);
        // Pace mode follows the sport's catalogue entry, as it would for a training recorded
        // through the app.
        training.setSlowMotion(TrainingUtil.getSport(sport).isPaceMode());
        return DatabaseHelper.write("test: record", (SqlDatabase db) -> {
            TrainingDao.createTraining(db, training);
            // createTraining fills in the row id, which every point then uses as its parent.
            long id = training.getId();
            float total = 0;
            for (int i = 0; i < fixes; i++) {
                TrackPoint2 point = new TrackPoint2();
                point.setParentId(id);
                point.setTimestamp(start + 2000L * (i + 1));
                point.setLatitude(badIndexes.contains(i) ? 95 : 56.95 + 5 * i * METRE);
                point.setLongitude(24.1);
                point.setAltitude(10);
                point.setAccuracy(5);
                point.setSpeed(2.5f);
                point.setSegment(1);
                point.setApproved(1);
                // Each fix carries the step from the one before: 0 for the first and 5 m after
                // that, the off-globe fixes included.
                point.setDistance(i == 0 ? 0 : 5);
                if (i == 0) {
                    LapDao.startLap(point, id, 0, db);
                } else {
                    total += 5;
                    TrainingDao.addDistance(db, id, 5);
                    // A new lap is due when whole kilometres plus one exceed the laps so far. At a
                    // total of 1000, 2 > 1, so lap one closes at 1000 m and lap two opens at the
                    // same point.
                    if ((int) (total / 1000) + 1 > LapDao.countLaps(db, id)) {
                        LapDao.finishLap(point, id, total, db);
                        LapDao.startLap(point, id, total, db);
                    }
                }
                LocationDao.insertLocation(db, point);
            }
            return id;
        });
    }

    /** Stops the training as the service does: finish time, then the stopper job writes the result. */
    private static Training stop(long id) throws Exception {
        Training training = TrainingUtil.getTraining(id, true);
        training.setFinishedAt(TimeUtils.now());
        new TrainingStopper(training, null).start();
        // The stopper runs as a job, so the test polls until end_time appears rather than
        // expecting the row at once.
        Screens.waitFor(() -> count("SELECT COUNT(*) FROM training WHERE end_time IS NOT NULL") == 1);
        return training;
    }
}
