/*
 * Receives the active training on each TrainingTimerManager timer tick.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.model.Training;

public interface TrainingUpdateListener {
	public void onTrainingUpdated(Training training);
}
