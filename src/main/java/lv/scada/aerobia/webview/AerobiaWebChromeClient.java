/*
 * Forwards WebView chrome events to a WebViewHandler as Messages told apart by their integer what
 * code, and copies JavaScript console output into AerobiaLog. A window close sends code 2, a
 * new-window request sends code 3, a received title sends code 4 and a progress change sends code
 * 9. Any payload travels in the Message's Bundle under the key "message". The handler passed to
 * the constructor receives every one of these messages. The lifecycle callbacks log only when file
 * logging is enabled, while console messages are always logged.
 */
package lv.scada.aerobia.webview;

import android.os.Bundle;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import lv.scada.aerobia.log.AerobiaLog;

public class AerobiaWebChromeClient extends WebChromeClient {

	private final WebViewHandler<?> handler;
	
	public AerobiaWebChromeClient(WebViewHandler<?> handler) {
		this.handler = handler;
	}

	public void onCloseWindow (WebView window) {
		if (AerobiaLog.isFileLoggingEnabled()) AerobiaLog.info("AerobiaWebChromeClient", "onCloseWindow");
		// Message.obtain takes a message from the shared pool, and code 2 needs no Bundle because
		// a close carries no payload.
		final Message message = Message.obtain();
		message.what = 2;
		handler.sendMessage(message);
		super.onCloseWindow(window);
	}
	
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		AerobiaLog.info("AerobiaWebChromeClient", "Line " + lineNumber + " sourceID " + sourceID + " " + message);
	}
	
	/**
	 * ERROR maps to AerobiaLog.error and WARNING to warn, while every other level goes to info
	 * with the level name added to the text. Returning true tells WebView the message was handled
	 * here.
	 */
	public boolean onConsoleMessage (ConsoleMessage consoleMessage) {
		switch (consoleMessage.messageLevel()) {
			case ERROR:
				AerobiaLog.error("AerobiaWebChromeClient", "Line " + consoleMessage.lineNumber() + " sourceID " + consoleMessage.sourceId() + " " + consoleMessage.message());
				break;
			case WARNING:
				AerobiaLog.warn("AerobiaWebChromeClient", "Line " + consoleMessage.lineNumber() + " sourceID " + consoleMessage.sourceId() + " " + consoleMessage.message());
				break;
			default:
				AerobiaLog.info("AerobiaWebChromeClient", "Line " + consoleMessage.lineNumber() + " sourceID " + consoleMessage.sourceId() + " messageLevel " + consoleMessage.messageLevel() + " " + consoleMessage.message());
		}
		return true;
	}
	
	public boolean onCreateWindow (WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
		if (AerobiaLog.isFileLoggingEnabled()) AerobiaLog.info("AerobiaWebChromeClient", "onCreateWindow");
		final Message message = Message.obtain();
		message.what = 3;
		final Bundle bundle = new Bundle();
		// The original resultMsg travels as a Parcelable so the receiver of code 3 can complete
		// the window creation that returning true promises to WebView.
		bundle.putParcelable("message", resultMsg);
		message.setData(bundle);
		handler.sendMessage(message);
		return true;
	}
	
	public void onProgressChanged(WebView window, int newProgress) {
		if (AerobiaLog.isFileLoggingEnabled()) AerobiaLog.info("AerobiaWebChromeClient", "onProgressChanged: " + newProgress);
		final Message message = Message.obtain();
		message.what = 9;
		final Bundle bundle = new Bundle();
		// newProgress is the load percentage, 0 to 100, as WebView reports it.
		bundle.putInt("message", newProgress);
		message.setData(bundle);
		handler.sendMessage(message);
		super.onProgressChanged(window, newProgress);
	}

	public void onReceivedTitle(WebView view, String title) {
		if (AerobiaLog.isFileLoggingEnabled()) AerobiaLog.info("AerobiaWebChromeClient", "onReceivedTitle: " + title);
		final Message message = Message.obtain();
		message.what = 4;
		final Bundle bundle = new Bundle();
		// A null or empty title is forwarded unchanged.
		bundle.putString("message", title);
		message.setData(bundle);
		handler.sendMessage(message);
		super.onReceivedTitle(view, title);
	}
}
