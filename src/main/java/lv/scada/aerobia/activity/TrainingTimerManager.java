/*
 * Process-wide registry of training update listeners that holds one TrainingTimer while any
 * listener is registered. Adding a listener creates the timer if none exists, and removing the
 * last one cancels it and clears the field.
 */
package lv.scada.aerobia.activity;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

import lv.scada.aerobia.concurrent.RepeatingTask;

public class TrainingTimerManager {

	private static volatile TrainingTimerManager instance;
	/**
	 * Created on the thread that first calls getInstance, which must have a Looper; every
	 * TrainingTimer is given this handler.
	 */
	final Handler handler = new Handler();
	final Set<TrainingUpdateListener> listeners = new HashSet<TrainingUpdateListener>();

	private RepeatingTask timer;

	private TrainingTimerManager() {
		super();
	}

	/**
	 * Double-checked locking on the volatile field creates the single instance once, even under
	 * concurrent first calls.
	 */
	public static TrainingTimerManager getInstance() {
		if (instance == null) {
			synchronized (TrainingTimerManager.class) {
				if (instance == null) {
					instance = new TrainingTimerManager();
				}
			}
		}

		return instance;
	}

	private void startTimer() {
		if(this.timer == null) {
			this.timer = new TrainingTimer( this, 500, 1000 );
		}
	}

	private void stopTimer() {
		if(this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	public synchronized void addListener(final TrainingUpdateListener listener ) {
		this.listeners.add(listener);
		this.startTimer();
	}

	public synchronized void removeListener(final TrainingUpdateListener listener ) {
		this.listeners.remove(listener);
		if(this.listeners.isEmpty()) {
			this.stopTimer();
		}
	}
}
