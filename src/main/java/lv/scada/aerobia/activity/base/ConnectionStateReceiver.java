/*
 * Forwards connection-change broadcasts to BaseMenuActivity.setConnected. When the
 * aerobiaConnectionState extra is missing, it passes null, which marks the state as unknown.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.AerobiaLifecycle;

class ConnectionStateReceiver extends BroadcastReceiver {

		final BaseMenuActivity activity;

		ConnectionStateReceiver(BaseMenuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (AerobiaLifecycle.CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
				Boolean connected = intent
						.hasExtra("aerobiaConnectionState") ? intent
						.getBooleanExtra("aerobiaConnectionState", true)
						: null;
				activity.setConnected(connected);
			}
		}
	}
