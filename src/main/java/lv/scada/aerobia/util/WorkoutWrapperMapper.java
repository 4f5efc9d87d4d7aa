/*
 * Converts locally stored trainings, track points and laps into the server-model objects
 * WorkoutWrapper, Trackpoint and Lap. Millisecond times become seconds, distances are divided by
 * 1000, and speeds go through TrainingUtil.msToKmh. wrapTrainings builds light list entries with a
 * sport title chosen by the server language. wrapTraining builds the detailed form, which
 * wrapTrainingWithDetails then overlays with TrainingStats values.
 */
package lv.scada.aerobia.util;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrackPoint;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.WorkoutWrapper;

public class WorkoutWrapperMapper {

    public static List<WorkoutWrapper> wrapTrainings(List<Training> trainings) {
        // The server language decides whether each list entry shows the sport's label or its
        // comment.
        String localeCode = AerobiaApplication.getServer().getLanguage();
        List<WorkoutWrapper> result = new ArrayList<WorkoutWrapper>(trainings.size());
        for (Training train : trainings) {
            // Each training triggers its own sport lookup in the database through
            // TrainingUtil.getSport.
            result.add(wrapTrainingForLocale(train, localeCode));
        }
        return result;
    }

    /**
     * Converts trackpoint representations from database entity (TrackPoint2) to API entity (Trackpoint).
     *
     * @param allTrackpoints source trackpoint list
     * @param startDistanceM distance that the point distances are accumulated onto
     * @param startTime training start time
     * @return converted list
     */
    public static List<Trackpoint> wrapPoints(List<TrackPoint2> allTrackpoints, float startDistanceM, long startTime) {
        List<Trackpoint> result = new ArrayList<Trackpoint>(allTrackpoints.size());
        float dist = startDistanceM;
        for (TrackPoint2 point : allTrackpoints) {
            // Each point's distance is divided by 1000 and added, so every point carries a running
            // total: starting at 0, points of 500 and 300 give 0.5 and then 0.8.
            dist += point.getDistance() / 1000f;
            AerobiaLog.info("WrapperUtil", "Point wrapper distance " + dist);

            {
                Trackpoint tr = new Trackpoint();
                tr.setElevation((float) point.getAltitude());
                tr.setDistance(dist);
                tr.setLatitude((float) point.getLatitude());
                tr.setLongitude((float) point.getLongitude());

                // A point without a heart rate leaves the field unset instead of writing null.
                if (point.getHeartRate() != null) {
                    tr.setHeartRate(point.getHeartRate());
                }

                tr.setSegment(point.getSegment());
                tr.setSpeed(TrainingUtil.msToKmh(point.getSpeed()));
                final long pointTime = point.getTimestamp();
                // Seconds since the start, less the pause time stored on the point: a start of
                // 10,000, a timestamp of 70,000 and a pause of 20,000 give 40.
                tr.setTotalTimeInSeconds((pointTime - startTime - point.getPauseDuration()) / 1000L);
                tr.setTime(new TinyCalendar(pointTime));
                result.add(tr);
            }
        }
        return result;
    }

    public static List<Trackpoint> wrapPointsFromStart(List<TrackPoint2> allTrackpoints, long startTime) {
        // Same conversion with the running distance starting at 0.
        return wrapPoints(allTrackpoints, 0, startTime);
    }

    public static List<Lap> wrapLaps(List<TrackPoint> laps, Training training) {
        List<Lap> result = new ArrayList<Lap>(laps.size());
        for (TrackPoint point : laps) {
            Lap lp = new Lap();
            lp.setDistance(point.getDistance() / 1000f);
            lp.setLatitude((float) point.getLatitude());
            lp.setLongitude((float) point.getLongitude());
            lp.setAverageHeartRate(point.getAverageHeartRate());
            lp.setMaximumHeartRate(point.getMaximumHeartRate());
            lp.setMaxSpeed(point.getMaxSpeed());
            lp.setTime(new TinyCalendar(point.getStartTime()));
            // Lap clear duration in milliseconds, truncated to whole seconds.
            lp.setTimeInSeconds(point.getLapClearDuration() / 1000l);

            AerobiaLog.warn("WrapperUtil", "LAP duration clear duration " + lp.getTimeInSeconds());

            Long duration = point.getWorkoutDuration();
            // A missing workout duration counts as 0.
            if (duration == null) duration = 0l;
            // Seconds from the training start to the lap start plus the workout duration: a start
            // of 0, a lap at 600,000 and a duration of 300,000 give 900.
            long lapDuration = (point.getStartTime() - training.getStartedAt() + duration) / 1000L;
            // timeStamp is only logged and is not stored on the lap.
            long timeStamp = (point.getStartTime() + duration) / 1000L;

            AerobiaLog.warn("WrapperUtil", "LAP duration " + lapDuration);
            AerobiaLog.warn("WrapperUtil", "LAP duration / time stamp " + timeStamp);

            lp.setTotalTimeInSeconds(lapDuration);

            result.add(lp);
        }
        return result;
    }


    public static WorkoutWrapper wrapTraining(Training training) {
        WorkoutWrapper workout = new WorkoutWrapper.Local(training.getId());
        // The server id is unboxed with intValue, so the training must already have one.
        workout.setId(training.getServerId().intValue());
        int sportId = training.getSportId();
        workout.setSportId(sportId);
        // A null post id becomes 0.
        int avrPace = training.getPostId()==null ? 0 : training.getPostId();
        workout.setPostId(avrPace);
        long startedAt = training.getStartedAt();
        // Despite its name, finishedAt holds whole seconds from start to finish, or to now if
        // unfinished, pauses included.
        long finishedAt = TimeUtils.secondsBetween(startedAt, training.getFinishedAt());
        workout.setTotalTimeInSeconds(finishedAt);
        float distance = training.getDistance() / 1000f;
        workout.setDistance(distance);
        AerobiaLog.info("WrapperUtil", "Training distance (non-calculated) " + training.getDistance());

        TinyCalendar startedAt2 = new TinyCalendar(startedAt);
        workout.setStartAt(startedAt2);

        // Unlike the total time, the duration excludes pauses: 3600 s elapsed with 600 s paused
        // gives a total of 3600 and a duration of 3000.
        long activeDuration = TrainingUtil.getActiveDuration(training);
        long activeDurationSec = activeDuration / 1000L;
        AerobiaLog.info("WrapperUtil", "Training duration with pauses " + finishedAt);
        AerobiaLog.info("WrapperUtil", "Training duration clear " + activeDurationSec);
        workout.setDuration(activeDurationSec);

        String userAgent = VersionInfo.getUserAgent();
        // The source name is the user-agent string from VersionInfo.
        workout.setSourceName(userAgent);

        return workout;
    }

    private static WorkoutWrapper wrapTrainingForLocale(Training training, String localeCode) {
        WorkoutWrapper workout = new WorkoutWrapper.Local(training.getId());
        // -1 stands for a training without a server id.
        workout.setId(training.getServerId()==null ? -1 : training.getServerId().intValue());
        int typeCode = training.getSportId();

        workout.setSportId(typeCode);
        TrainingSettings ts = TrainingUtil.getSport(typeCode);
        // Only "ru" selects the label; every other language uses the comment.
        boolean isRu = localeCode.equals("ru");
        String title = isRu ? ts.getLabel() : ts.getComment();
        workout.setSport(title);
        float distance = training.getDistance() / 1000f;
        workout.setDistance(distance);

        // Here the duration is the time from start to finish, pauses included, unlike
        // wrapTraining's active duration.
        long duration = TimeUtils.secondsBetween(training.getStartedAt(), training.getFinishedAt());
        workout.setDuration(duration);

        TinyCalendar startedAt = new TinyCalendar(training.getStartedAt());
        workout.setStartAt(startedAt);
        // The creation time is set to the start time as well.
        workout.setCreatedAt(startedAt);

        return workout;
    }

    public static WorkoutWrapper wrapTrainingWithDetails(Training training, TrainingStats stats) {
        // Starts from wrapTraining, then overwrites distance and duration with the stats values;
        // the stats distance is used as given, not divided by 1000.
        WorkoutWrapper workout = wrapTraining(training);

        workout.setMaxSpeed(stats.getMaxSpeed());
        workout.setAverageSpeed(stats.getAverageSpeed());
        workout.setMaximumHeartRate(stats.getMaximumHeartRate());
        workout.setAverageHeartRate(stats.getAverageHeartRate());
        workout.setAltitudeMax(stats.getElevationMax());
        workout.setAltitudeMin((float) stats.getElevationMin());
        workout.setCalories(stats.getCalories());
        workout.setElevationAscent(stats.getClimb());
        workout.setElevationDescent(stats.getDescent());
        workout.setDistance(stats.getDistance());

        Long finishedAt = stats.getDuration();
        // The stats duration is unboxed and truncated from milliseconds to whole seconds, so it
        // must not be null.
        long finishedAtSec = finishedAt / 1000L;
        workout.setDuration(finishedAtSec);


        return workout;

    }
}
