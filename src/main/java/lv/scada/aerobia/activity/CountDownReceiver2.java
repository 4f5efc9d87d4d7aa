/*
 * Releases one count of its CountDownLatch whenever a broadcast carries the int extra message
 * equal to 2; broadcasts without that extra read as -1 and are ignored.
 */
package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

class CountDownReceiver2 extends BroadcastReceiver {

	private final CountDownLatch latch;

	public CountDownReceiver2(final CountDownLatch latchParam) {
		super();

		this.latch = latchParam;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final int msg = intent.getIntExtra("message", -1);
		if(2 == msg) {
			this.latch.countDown();
		}
	}
}
