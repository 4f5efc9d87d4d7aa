/*
 * Closes its activity when the application's restart broadcast arrives; each BaseActionBarActivity
 * registers one from onCreate to onDestroy, so one broadcast finishes every such activity still
 * alive.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.AerobiaApplication;

class FinishReceiver extends BroadcastReceiver {

    final BaseActionBarActivity activity;

    FinishReceiver(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AerobiaApplication.RESTART_ACTION.equals(intent.getAction())) {
            activity.finish();
        }
    }

}
