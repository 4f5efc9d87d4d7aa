package lv.scada.aerobia.server;

import android.content.Context;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;

public class ServerFactory {
	/**
	 * The server base URL, ending in '/'. The system property "aerobia.server.url" replaces it, so a
	 * run or test can point the app at a local server.
	 */
	public static String getBaseUrl() {
		return System.getProperty("aerobia.server.url", "https://sports-api.example/");
	}

	/**
	 * Uses the language saved in user settings.
	 */
	public static ServerClient createServer(Context context) {
		final Language lang = UserSettingsStore.load().getLanguage();
		return createServer(context, lang);
	}
	
	/**
	 * Listeners run in this order, and a stop in one skips the rest. LoggingEventListener is added
	 * first only when file logging is enabled.
	 */
	public static ServerClient createServer(Context context, Language language) {
		return AerobiaLog.isFileLoggingEnabled()
			? new ServerClient(
				context, 
				getBaseUrl(), 
				language, 
				5000L,
				new LoggingEventListener(),
				new SessionEventListener(),
				new ServerLoginListener(),
				new ConnectionStateListener(),
				new CacheWarmUpListener()
			)
			: new ServerClient(
				context, 
				getBaseUrl(), 
				language, 
				5000L,
				new SessionEventListener(), 
				new ServerLoginListener(),
				new ConnectionStateListener(),
				new CacheWarmUpListener()
			);
	}
}
