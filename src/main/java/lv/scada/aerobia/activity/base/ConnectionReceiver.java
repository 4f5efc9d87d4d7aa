/*
 * Forwards connection-change broadcasts to the owning activity's setConnected.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.AerobiaLifecycle;

class ConnectionReceiver extends BroadcastReceiver {

    final BaseActionBarActivity activity;

    ConnectionReceiver(BaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AerobiaLifecycle.CONNECTION_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra means unknown state and is passed as null, which hides the
            // connection item; when the extra is present the default true is never used.
            Boolean connected = intent.hasExtra("aerobiaConnectionState") ?
                    Boolean.valueOf(intent.getBooleanExtra("aerobiaConnectionState", true)) : null;
            activity.setConnected(connected);
        }
    }

}
