/*
 * Listener given to the TrainingStopper job by stopTraining. onStart only logs. onFinish, when the
 * job ended Ok, logs the finish time and the durations and broadcasts code 2 through the service.
 * A failed job broadcasts nothing.
 */
package lv.scada.aerobia.service;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.util.TimeUtils;
import lv.scada.aerobia.util.TrainingUtil;

class StopTrainingListener implements JobListener<Void> {
    final AerobiaService service;
    private final Training training;

    StopTrainingListener(AerobiaService service, Training training) {
        this.service = service;
        this.training = training;
    }

    @Override
    public void onStart() {
        AerobiaLog.info("AerobiaService", "Going to execute training stopper");
    }

    @Override
    public void onFinish(final JobResult<Void> result) {
        if (result.getStatus() == JobStatus.Ok) {
            if (AerobiaLog.isInfoEnabled()) {
                AerobiaLog.info("AerobiaService", "Training finished at " + TimeUtils.formatDateTimeWithSeconds(training.getFinishedAt()));
                // Total time spans start to finish, including pauses. A training started at 0 and
                // finished at 3600000 reports one hour however long it was paused.
                AerobiaLog.info("AerobiaService", "Total training time " + TimeUtils.formatDuration(training.getFinishedAt() - training.getStartedAt()));
                AerobiaLog.info("AerobiaService", "Total pasue duration " + TimeUtils.formatDuration(TrainingUtil.getPauseDuration(training)));
                AerobiaLog.info("AerobiaService", "Total clear training duration " + TimeUtils.formatDuration(TrainingUtil.getActiveDurationIfAny(training)));
            }
            service.broadcastMessage(2);
        }
    }
}
