package lv.scada.aerobia.server;

import android.content.Context;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;

public class ServerFactory {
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
				"https://sports-api.example/", 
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
				"https://sports-api.example/", 
				language, 
				5000L,
				new SessionEventListener(), 
				new ServerLoginListener(),
				new ConnectionStateListener(),
				new CacheWarmUpListener()
			);
	}
}
