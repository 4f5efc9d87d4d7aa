/*
 * Finishes its BaseMenuActivity when the application's restart broadcast arrives.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.AerobiaApplication;

class FinishReceiver2 extends BroadcastReceiver {

		final BaseMenuActivity activity;
		
		FinishReceiver2(BaseMenuActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AerobiaApplication.RESTART_ACTION.equals(intent.getAction())) {
				activity.finish();
			}
		}
	}
