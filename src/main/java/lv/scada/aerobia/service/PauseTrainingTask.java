/*
 * Asynchronous save queued by pauseTraining after pausedAt is set in memory. perform writes the
 * training. deliver, only for an Ok result, logs the pause time and stops location processing and
 * the accelerometer, so the inputs stop only once the pause is stored.
 */
package lv.scada.aerobia.service;

import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.db.AsyncDbTask;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.processing.LocationProcessor;
import lv.scada.aerobia.sensor.accelerometer.AccelerometerSensor;
import lv.scada.aerobia.util.TimeUtils;

class PauseTrainingTask implements AsyncDbTask {
    final AerobiaService service;
    private final Training training;
    /**
     * The same now that was stored as pausedAt, kept only for the log line in deliver.
     */
    private final long time;

    PauseTrainingTask(final AerobiaService service, final Training training, final long time) {
        this.service = service;
        this.training = training;
        this.time = time;
    }

    @Override
    public Void perform(final SqlDatabase db) {
        TrainingDao.updateTraining(db, training);
        return null;
    }

    @Override
    public void deliver(final JobResult result) {
        // Any other status leaves processing and the accelerometer running.
        if (result.getStatus() == JobStatus.Ok) {
            if (AerobiaLog.isInfoEnabled()) {
                AerobiaLog.info("AerobiaService", "Training paused at " + TimeUtils.formatDateTimeWithSeconds(time));
            }
            LocationProcessor.pauseProcessing();
            AccelerometerSensor.stop();
        }
    }
}
