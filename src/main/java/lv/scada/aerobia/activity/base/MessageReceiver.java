/*
 * Locks or unlocks the activity's navigation menu according to the service's "message" extra; a
 * missing extra reads as -1 and changes nothing.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {

	private final BaseMenuActivity activity;

	public MessageReceiver(BaseMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final int message = intent.getIntExtra("message", -1);
		// message 2 unlocks the navigation menu, message 1 locks it
		if (2 == message) {
			activity.setNavigationLocked(false);
		}
		else if (1 == message) {
			activity.setNavigationLocked(true);
		}
	}
}
