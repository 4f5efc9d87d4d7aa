/*
 * Repeating task on the manager's handler; each tick starts a TrainingNotifyTask whose callback
 * requests the next tick with scheduleNext once that job finishes.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.concurrent.RepeatingTask;

class TrainingTimer extends RepeatingTask {

	final TrainingTimerManager manager;

	TrainingTimer(final TrainingTimerManager managerParam, final long delay, final long interval ) {
		super( managerParam.handler, delay, interval, false );
		this.manager = managerParam;
	}

	@Override
	protected void onTick() {
		new TrainingNotifyTask(this, "timer", new TrainingTimerCallback(this)).start();
	}

	@Override
	protected void onCancel() {

	}

}
