/*
 * Database function that turns the manual entry in TrainingEditActivity into a stored training and
 * its finished stats, then wraps both as a WorkoutWrapper. The start comes from startCalendar,
 * while only the hour and minute fields of durationCalendar count as the duration. The training is
 * written before its stats are created from it, and both come from the same millis value.
 */
package lv.scada.aerobia.activity;

import java.util.Calendar;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.FinishedQuery;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.util.TrainingUtil;
import lv.scada.aerobia.util.WorkoutWrapperMapper;

class WorkoutBuilder implements DbFunction<WorkoutWrapper> {
  final TrainingEditActivity activity;
  private final float distance;

  WorkoutBuilder(TrainingEditActivity activity, float div) {
    this.activity = activity;
    distance = div;
  }

  public WorkoutWrapper buildWorkout(SqlDatabase db) {
    Training training = new Training();
    // The sport id is stored on both the training and the stats.
    int sportId = activity.selectedSport.getTypeCode();
    training.setSportId( sportId );
    training.setUserId( (long) UserContext.getUserId() );
    training.setStartedAt( activity.startCalendar.getTimeInMillis() );
    long hour = activity.durationCalendar.get( Calendar.HOUR_OF_DAY );
    long minute = activity.durationCalendar.get( Calendar.MINUTE );
    // Example: a duration calendar at 01:30 gives 60 * 1 + 30 = 90 minutes, and 90 * 60 * 1000 =
    // 5,400,000 ms.
    long duration = 60 * hour + minute;
    long millis = duration * 60 * 1000;
    // The finish time is the start plus the duration, so for the example above it is the start
    // plus 5,400,000.
    training.setFinishedAt( training.getStartedAt() + millis );
    training.setSegment( Integer.valueOf( 1 ) );
    training.setDistance( distance );
    TrainingDao.createTraining(db, training);
    TrainingStats stats = activity.createStats( training );
    // The training keeps distance as passed in, while the stats get it divided by 1000, so 5000
    // becomes 5.0.
    stats.setDistance( distance/1000f );
    stats.setDuration( Long.valueOf(millis));
    // Calories use the sport's threshold (MET) and the duration in seconds, e.g. 90 min is 5400.
    stats.setCalories( TrainingUtil.calculateCaloriesForUser( activity.selectedSport.getThreshold(), millis/1000) );
    stats.setSportId( sportId );
    FinishedQuery.insertIfAbsent( db, stats );
    WorkoutWrapper workout = WorkoutWrapperMapper.wrapTrainingWithDetails( training, stats );
    // The sport name follows the server's language: the label for "ru", the comment for any other.
    workout.setSport( AerobiaApplication.getServer().getLanguage().equals( "ru" )
          ? activity.selectedSport.getLabel()
          : activity.selectedSport.getComment() );
    return workout;
  }

  @Override
  public WorkoutWrapper perform(SqlDatabase db) {
    return buildWorkout(db);
  }
}
