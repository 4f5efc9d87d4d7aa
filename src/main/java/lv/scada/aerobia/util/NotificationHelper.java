/*
 * Shows and removes the app's status-bar notifications, each kind under its own fixed id: 0 active
 * service, 1 no locations, 2 bad accuracy, 3 Bluetooth reconnect. The public methods choose the
 * id, icon, ongoing and auto-cancel flags and text, and all of them pass through showNotification.
 * That method builds a notification whose tap opens TrainingActivity. Only the active-service
 * notification is ongoing and has a matching cancel method; the others clear themselves when
 * tapped.
 */
package lv.scada.aerobia.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.TrainingActivity;

public class NotificationHelper {

    public static void showActiveServiceNotification(Context context) {
        // Id 0 is ongoing, so the user cannot swipe it away; cancelActiveServiceNotification
        // removes it by the same id.
        showNotification(context, 0, R.drawable.ic_notification, true, false,
                context.getString(R.string.global_notification_active_service));
    }

    public static void cancelActiveServiceNotification(Context context) {
        cancelNotification(context, 0);
    }

    public static void showNoLocationsNotification(Context context) {
        // The notification is built with the application context, while the text is resolved from
        // the context passed in.
        showNotification(AerobiaApplication.getContext(), 1, R.drawable.gps_notification, false, true,
                context.getString(R.string.global_notification_training_no_locations));
    }

    public static void showBadAccuracyNotification(Context context) {
        showNotification(AerobiaApplication.getContext(), 2, R.drawable.gps_notification, false, true,
                context.getString(R.string.global_notification_training_bad_accuracy_locations));
    }

    public static void showBluetoothReconnectNotification(Context context, int sensorId) {
        // The sensor id is formatted into the message, but the notification id stays 3, so each
        // new reconnect message replaces the previous one whatever the sensor.
        showNotification(context, 3, R.drawable.ic_notification_bt_sensor_failure, false, true,
                context.getString(R.string.global_notification_reconnect_bluetooth_sensor_device, sensorId));
    }

    private static void showNotification(Context context, int notificationId, int drawableId, boolean ongoing, boolean autoCancel, String text) {
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent intent = new Intent(context, TrainingActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing TrainingActivity to the front and drops
        // activities above it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and each call updates it with this intent.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(drawableId)
                .setContentIntent(contentIntent)
                .setOngoing(ongoing)
                .setAutoCancel(autoCancel)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .build();
        // Posting again with an id that is already shown replaces that notification rather than
        // adding a second one.
        notificationManager.notify(notificationId, notification);
    }

    private static void cancelNotification(Context context, int notificationId) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
