/*
 * Listens for Bluetooth sensor reconnect broadcasts and, on the first attempt and every tenth one
 * after it, plays a reminder sound at the user's saved volume and shows a reconnect notification.
 */
package lv.scada.aerobia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.util.NotificationHelper;

class BluetoothAttemptReceiver extends BroadcastReceiver {

    final AerobiaApplication application;

    BluetoothAttemptReceiver(AerobiaApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (BluetoothSensorConnection.ACTION_RECONNECT.equals(intent.getAction())) {
            int attempt = intent.getIntExtra("attempt", 0);
            // A missing extra defaults to 0, which matches neither branch; attempts 1, 10, 20 and
            // so on alert, while 2 to 9 stay silent.
            if (attempt == 1 || attempt > 0 && attempt % 10 == 0) {
                float volume = UserSettingsStore.load().getSoundVolume();
                ReminderCenter.getInstance().playSound(volume);
                NotificationHelper.showBluetoothReconnectNotification(context, attempt);
            }
        }
    }
}
