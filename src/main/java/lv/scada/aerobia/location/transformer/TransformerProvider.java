/*
 * Chooses the concrete transformer and builds a new instance on each call, which createTransformer
 * then installs. For a logged-in user, the Google type is used only when the saved map source is
 * Google and Play Services are available; otherwise the plain Android type is used. Without a
 * login, Play Services availability alone decides.
 */
package lv.scada.aerobia.location.transformer;

import android.content.Context;

import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.google.play.PlayServicesUtil;
import lv.scada.aerobia.support.map.MapProvider;

public class TransformerProvider {

	public static LocationTransformer getTransformer(Context context) {
		LocationTransformer result;
		if (UserContext.isLoggedIn()) {
			AerobiaLog.info("DefaultTransformerProvider",
			        "Detecting preffered transformer ");
			// Example: a Google map source without Play Services gives the Android transformer.
			result = newTransformer(UserSettingsStore.load().getMapSource() == MapProvider
			        .GOOGLE && PlayServicesUtil.isAvailable(context), context);
			AerobiaLog
			        .info("DefaultTransformerProvider",
			                "Transformer in use: " + result.getType());
		} else {
			result = createDefaultTransformer(context);
		}
		return result;
	}

	private static LocationTransformer newTransformer(boolean googleAvailable,
	        Context context) {

		if (googleAvailable) {
			return new GoogleLocationTransformer(context);
		}

		return new AndroidLocationTransformer(context);
	}

	private static LocationTransformer createDefaultTransformer(Context context) {
		AerobiaLog.info("DefaultTransformerProvider",
		        "Detecting default transformer");
		// The user's map preference is not consulted on this path.
		LocationTransformer result = newTransformer(
		        PlayServicesUtil.isAvailable(context), context);
		AerobiaLog.info("DefaultTransformerProvider",
		        "Transformer in use: " + result.getType());
		return result;
	}
}
