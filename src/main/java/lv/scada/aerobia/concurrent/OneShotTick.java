/*
 * Runs the owner's onTick once and, unlike RepeatingTick, posts nothing afterwards.
 */
package lv.scada.aerobia.concurrent;

class OneShotTick implements Runnable {
	final RepeatingTask owner;

	OneShotTick(RepeatingTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onTick();
	}
}
