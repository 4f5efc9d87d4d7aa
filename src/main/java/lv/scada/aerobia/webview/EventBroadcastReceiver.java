/*
 * Turns broadcasts whose action is ACTION_EVENT_SEND into handler messages with code 6. Broadcasts
 * with any other action are ignored. The "name" extra goes into the Bundle under "message", and
 * the "args" string array goes under "messages".
 */
package lv.scada.aerobia.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.log.AerobiaLog;

public class EventBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The action is the fully qualified class name followed by ".EVENT_SEND".
	 */
	public static final String ACTION_EVENT_SEND = EventBroadcastReceiver.class.getName() + ".EVENT_SEND";
	private final WebViewHandler<?> handler;
	
	public EventBroadcastReceiver(WebViewHandler<?> handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_EVENT_SEND.equals(intent.getAction())) {
			final String name = intent.getStringExtra("name");
			if (AerobiaLog.isFileLoggingEnabled()) AerobiaLog.info("EventBroadcastReceiver", "onReceive: " + name);
			// If the intent has no "args" extra this is null, and the null is stored in the Bundle
			// as is.
			final String[] messages = intent.getStringArrayExtra("args");

			final Message message = Message.obtain();
			message.what = 6;
			final Bundle bundle = new Bundle();
			bundle.putString("message", name);
			bundle.putStringArray("messages", messages);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
