/*
 * Training helpers: unit conversion, calorie estimates, pause-aware duration arithmetic, pace
 * formatting and read-only database lookups. Each lookup wraps one of the package's DbFunction
 * queries in DatabaseHelper.read with a descriptive label. Active duration is the elapsed time,
 * from start to finish or to now, minus the total pause time, and that pause time includes a pause
 * still in progress.
 */
package lv.scada.aerobia.util;

import java.util.List;

import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.cell.error.CellMessageException;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.server.model.AuthToken;

public class TrainingUtil {

    public static float msToKmh(float value) {
        // Converts to km/h and rounds to two decimals: 2.5 gives 900 after scaling and 9.0 after
        // dividing, and 2.7777 gives 999.97, which rounds to 1000 and becomes 10.0.
        float res = (Math.round(value * 3600 / 1000 * 100)) / 100f;
        return res;
    }

    private static final int baseBodyWeight = 70;

    private static final double caloriesKoefficient = 1.3333;
    private static final double caloriesKoefficient2 = 1.4444; // reduces calories when body weight is below baseBodyWeight


    private static int calculateCalories(float met, float bodyWeight, long durationMS) {
        // Weight above 70 raises met by 1.3333% per kg, and weight below 70 lowers it by 1.4444%
        // per kg; the result is multiplied by durationMS/3600 and truncated. With met 8 and one
        // hour, 80 kg gives 9066 and 60 kg gives 6844.
        int calories = (bodyWeight < baseBodyWeight) ?
                Double.valueOf((met - (baseBodyWeight - bodyWeight) * met * caloriesKoefficient2 / 100) * durationMS / 3600).intValue()
                :
                Double.valueOf((met + (bodyWeight - baseBodyWeight) * met * caloriesKoefficient / 100) * durationMS / 3600).intValue()
                ;

        return calories;
    }

    public static int calculateCaloriesForUser(float met, long durationMS) {
        // A zero met is replaced by 1, so the estimate is never zeroed by the activity factor
        // alone.
        if (met==0) met = 1;
        // 75 stays in use when no user is logged in or the stored weight is not a whole number,
        // for example null or "72.5", because both make parseInt throw.
        int bodyWeight = 75;
        if (UserContext.isLoggedIn()) {
            AuthToken user = UserContext.getUser();
            String weight = user.getWeight();
            try {
                bodyWeight = Integer.parseInt(weight);
            } catch (NumberFormatException e) {
                AerobiaLog.info("TrainingUtil", "User weight is in wrong format: " + weight);
            }
        }
        int calories = calculateCalories(met, bodyWeight, durationMS);
        return calories;
    }

    public static long getPauseDuration(Training training) {
        long duration = training.getPauseTotalTime();
        if (training.hasPausedAt()) {
            // While the training is paused, the current pause is counted up to now.
            long elapsedSincePause = TimeUtils.now() - training.getPausedAt();
            duration += elapsedSincePause;
        }
        return duration;
    }

    public static Long getActiveTrainingId() {
        // Returns null when the user has no unfinished training; getActiveTrainingIdOrThrow turns
        // that null into an exception.
        Long id = DatabaseHelper.read("Get active training id", new ActiveTrainingIdQuery());
        return id;
    }

    public static Training getTraining(long trainingId, boolean reload) {
        Training training = DatabaseHelper.read("Get training", new TrainingQuery(trainingId, reload));
        return training;
    }

    public static TrainingSettings getSport(int trainingTypeId) {
        TrainingSettings ts = DatabaseHelper.read("Get sport", new SportQuery(trainingTypeId));
        return ts;
    }

    public static long getActiveTrainingIdOrThrow() throws CellMessageException {
        Long trainingId = getActiveTrainingId();

        // We check that we have a training in progress, otherwise fail with an exception
        if (trainingId == null) {
            throw new CellMessageException("We do not have active training");
        }

        return trainingId;
    }

    public static long getActiveDurationIfAny(Training training) {
        // Without a start time there is nothing to measure, so 0 is returned instead of calling
        // getActiveDuration.
        return training.hasStartedAt() ? getActiveDuration(training) : 0L;
    }

    public static String formatPace(float paceMinPerKm) {
        // The input is converted to whole seconds and split into minutes and seconds: 12 gives 300
        // s, which becomes "05:00", and 10 gives 360 s, which becomes "06:00".
        float sec = 60 / paceMinPerKm * 60;
        int min = (int) sec / 60;
        int leftSec = (int) sec - min * 60;
        return padTwo(min)+":"+padTwo(leftSec);

    }

    private static String padTwo(int i) {
        String str = String.valueOf(i);
        if (i<10) str = "0" + str;
        return str;
    }

    public static long getActiveDuration(Training training) {
        // Elapsed time, to now if unfinished, minus the pause duration.
        return getElapsedTime(training) - getPauseDuration(training);
    }

    public static Training getActiveTraining() {
        Training train = DatabaseHelper.read("Get active training", new ActiveTrainingQuery());
        return train;
    }

    private static long getElapsedTime(Training training) {
        // An unfinished training is measured to the current time, so the value keeps growing while
        // it runs.
        long endTime = training.hasFinishedAt() ? training.getFinishedAt() : TimeUtils.now();
        return endTime - training.getStartedAt();
    }

    public static List<Training> getLocalTrainings() {
        List<Training> trainings = DatabaseHelper.read("Get local trainings", new LocalTrainingsQuery());
        return trainings;
    }

}
