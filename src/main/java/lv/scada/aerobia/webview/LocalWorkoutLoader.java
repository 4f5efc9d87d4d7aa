/*
 * Loads one locally recorded training from the database and delivers it to the page as a workout
 * result. DatabaseHelper.readAsync runs perform, which calls loadWorkout with the database, and
 * the returned object is later handed to deliver inside a JobResult. deliver wraps it into a
 * WebViewResult, registers it with the owner's handler under the request tag and sends only the
 * returned id as message code 16, the same path the server-side callbacks use.
 */
package lv.scada.aerobia.webview;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import lv.scada.aerobia.db.AsyncDbTask;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.FinishedQuery;
import lv.scada.aerobia.db.dao.LapDao;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.dao.SportDao;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrackPoint;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.WorkoutWrapperMapper;
import lv.scada.aerobia.webview.bridge.WebWorkoutSingle;

class LocalWorkoutLoader implements AsyncDbTask {
    private final int workoutId;
    private final String[] args;
    private final String tag;
    final WebViewJsInterface owner;

    LocalWorkoutLoader(final WebViewJsInterface owner, int workoutId, String[] args, String tag) {
        this.owner = owner;
        this.workoutId = workoutId;
        this.args = args;
        this.tag = tag;
    }

    @Override
    public void deliver(JobResult res) {
        // getData holds whatever perform returned; it is null when the training is missing or not
        // finished, and toWorkoutResult turns that null into an invalid result that still carries
        // args.
        final WebWorkoutSingle workout = (WebWorkoutSingle) res.getData();
        final JobResult<WebViewResult> result =
                new JobResult<>(res.getStatus(), res.getError(),
                        new WebViewResult(false, WebViewJsInterface.toWorkoutResult(workout, args)));
        final int id = owner.handler.registerJob(new ServerJobResult(tag, result));
        final Message msg = Message.obtain();
        msg.what = 16;
        final Bundle bundle = new Bundle();
        bundle.putInt("message", id);
        msg.setData(bundle);
        owner.handler.sendMessage(msg);
    }

    @Override
    public Object perform(SqlDatabase database) {
        return loadWorkout(database);
    }

    public WebWorkoutSingle loadWorkout(SqlDatabase database) {
        WebWorkoutSingle result = null;

        // A workout is built only when both the training row and its finished stats exist; if
        // either is missing, the method returns null.
        final Training localTraining = TrainingDao.getTrainingById(database, workoutId, false);
        if (localTraining != null) {
            final TrainingStats trainingStats = FinishedQuery.findByTrainingId(database, workoutId);
            if (trainingStats == null) {
                AerobiaLog.error("AerobiaJavaScriptInterface", "Training is not fully finished yet");
            } else {
                final List<TrackPoint2> trackPoints = LocationDao.getAllLocations(database, workoutId);
                final List<TrackPoint> laps = LapDao.findByTraining(database, workoutId);
                // Sport name and dimension come from the sport row that the stats refer to, not
                // from the training row.
                final WorkoutWrapper workout = WorkoutWrapperMapper.wrapTrainingWithDetails(localTraining, trainingStats);

                final TrainingSettings sport = SportDao.getSportById(database, trainingStats.getSportId());
                // The label is used only when the language is "ru"; any other language, including
                // null when no server exists, gets the comment.
                workout.setSport("ru".equals(owner.getLanguage()) ? sport.getLabel() : sport.getComment());
                workout.setDimension(sport.getMode());
                result = WebWorkoutSingle.create(workout,
                        WorkoutWrapperMapper.wrapPointsFromStart(trackPoints, localTraining.getStartedAt()),
                        WorkoutWrapperMapper.wrapLaps(laps, localTraining));

                if (AerobiaLog.isFileLoggingEnabled()) {
                    AerobiaLog.info("AerobiaJavaScriptInterface", "Local workout we are going to send to JS : " + result);
                }
            }

        }

        return result;
    }

}
