/*
 * Reports whether Google Play services can be used on this device, and logs the answer each time
 * the check runs.
 */
package lv.scada.aerobia.support.google.play;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import lv.scada.aerobia.log.AerobiaLog;

public class PlayServicesUtil {
    public static boolean isAvailable(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any status code other than SUCCESS counts as unavailable, whatever the reason the
        // services cannot be used.
        boolean isAvailable = resultCode == ConnectionResult.SUCCESS;
        AerobiaLog.info("GooglePalyServiceUtil", "Check if GooglePlayServices available:" + isAvailable);
        return isAvailable;
    }
}
