/*
 * Updates the map screen's texts from the training captured at construction, each time it is run.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.model.Training;

class ShowTrainingRunnable implements Runnable {
	final MapViewActivity activity;
	private final Training training;

	ShowTrainingRunnable(MapViewActivity activity, Training training) {
		this.activity = activity;
		this.training = training;
	}

	@Override
	public void run() {
		activity.updateTexts(training);
	}
}
