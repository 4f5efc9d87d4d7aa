package lv.scada.aerobia.service;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.SimpleJob;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingStats;

/**
 * Background job started by stopTraining. doWork reads the stats and then writes them, in that
 * order on the job's thread. The training id keys every query for the training's data.
 */
public class TrainingStopper extends SimpleJob {
    final Training training;

    public TrainingStopper(final Training training, final JobListener<Void> listener) {
        super("TrainingStopper", listener);
        this.training = training;
    }

    private TrainingStats readResult(final long timestamp) {
        return DatabaseHelper.read("Read data for training result", new ReadResultTask(this, timestamp));
    }

    private void finishTraining(final Training training, final TrainingStats result) {
        DatabaseHelper.write("Finish training", new FinishTrainingTask(this, training, result));
    }

    @Override
    protected void doWork() {
        final TrainingStats stats = readResult(training.getId());
        finishTraining(training, stats);
    }
}
