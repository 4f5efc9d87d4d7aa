/*
 * Builds a version label and a user agent string from the device, the OS release and the
 * application version. The label gains "-dev" when file logging is on, and becomes "dev" or an
 * empty string when no version name is known.
 */
package lv.scada.aerobia.util;

import android.content.pm.PackageManager;
import android.os.Build;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.log.AerobiaLog;

public class VersionInfo {
	public static String getVersionName() {
		String versionName = "";
		try {
			versionName = AerobiaApplication.currentVersionName();
			if (versionName == null) {
				if (AerobiaLog.isFileLoggingEnabled()) {
					versionName = "dev";
				} else {
					versionName = "";
				}
			} else {
				if (AerobiaLog.isFileLoggingEnabled()) {
					versionName += "-dev";
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			AerobiaLog.error("Logger", "Unable to get version number");
		}
		return versionName;
	}

	public static String getUserAgent() {
		// The three parts are joined with ';' in the order device, OS release, version.
		return getDeviceName() + ';' + getOsVersion() + ';' + getVersionName();
	}

	private static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// When the model string already starts with the manufacturer, only the model is used, so
		// the maker is not printed twice.
		if (model.startsWith(manufacturer)) {
			return Strings.capitalize(model);
		} else {
			return Strings.capitalize(manufacturer) + " " + model;
		}
	}

	private static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
