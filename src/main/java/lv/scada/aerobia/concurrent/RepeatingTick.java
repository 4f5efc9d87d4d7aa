/*
 * Runs the owner's onTick, then scheduleNext in finally, so an exception thrown by onTick still
 * reschedules the tick before it propagates.
 */
package lv.scada.aerobia.concurrent;

class RepeatingTick implements Runnable {
	final RepeatingTask owner;

	RepeatingTick(RepeatingTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.onTick();
		} finally {
			owner.scheduleNext();
		}
	}
}
