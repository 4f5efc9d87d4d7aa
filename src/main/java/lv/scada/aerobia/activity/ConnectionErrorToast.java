/*
 * Shows a long toast on the settings screen describing a connection problem, preferring the
 * description taken from the server info.
 */
package lv.scada.aerobia.activity;

import android.widget.Toast;

import lv.scada.aerobia.R;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.responses.InfoRequest;

class ConnectionErrorToast implements Runnable {
    final FeedbackCallback owner;
    private final InfoRequest connectionInfo;
    private final boolean isConnected;

    ConnectionErrorToast(FeedbackCallback owner, InfoRequest connectionInfo, boolean isConnected) {
        this.owner = owner;
        this.connectionInfo = connectionInfo;
        this.isConnected = isConnected;
    }

    @Override
    public void run() {
        String description = ResponseInfo.extractResultDescription(connectionInfo);
        SettingsActivity _activity = owner.activity;
        // When not connected, the connection-unavailable text is always used; when connected, the
        // extracted description is used, falling back to the same text if it is null.
        description = isConnected ? (description == null ? owner.activity.getString(R.string.notification_aerobia_connection_unavailable) : description) : owner.activity.getString(R.string.notification_aerobia_connection_unavailable);
        Toast.makeText(_activity, description, Toast.LENGTH_LONG).show();
    }
}
