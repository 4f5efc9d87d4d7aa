/*
 * Asynchronous save of a resumed training, queued by resumeTraining after the pause is closed and
 * the segment raised. On a successful save, deliver restarts the location processor on the
 * service's uiHandler and restarts the accelerometer, turning back on what PauseTrainingTask
 * stopped.
 */
package lv.scada.aerobia.service;

import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.db.AsyncDbTask;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.processing.LocationProcessor;
import lv.scada.aerobia.sensor.accelerometer.AccelerometerSensor;

class UpdateTrainingTask implements AsyncDbTask {
    final AerobiaService service;
    private final Training training;

    UpdateTrainingTask(final AerobiaService service, final Training training) {
        this.service = service;
        this.training = training;
    }

    @Override
    public Void perform(final SqlDatabase db) {
        TrainingDao.updateTraining(db, training);
        return null;
    }

    @Override
    public void deliver(final JobResult result) {
        // Only an Ok result restarts them; otherwise processing stays as the pause left it.
        if (result.getStatus() == JobStatus.Ok) {
            LocationProcessor.start(service.uiHandler);
            AccelerometerSensor.start();
        }
    }
}
