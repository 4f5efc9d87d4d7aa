/*
 * Asks the system ConnectivityManager for the active network and reports it usable while it is
 * connected or still connecting.
 */
package lv.scada.aerobia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isOnline(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both lead to false.
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
