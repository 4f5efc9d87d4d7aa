/*
 * Relays WebView page events to a WebViewHandler as Message codes. Code 0 is sent when a page
 * starts, carrying the Bundle boolean "message" set to true. Code 1 is sent half a second after
 * the page finishes. Code 10 is sent on a load error, carrying the error code and the description
 * and failing URL. Each event is also logged when file logging is enabled.
 */
package lv.scada.aerobia.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lv.scada.aerobia.log.AerobiaLog;

public class AerobiaWebViewClient extends WebViewClient {
    /**
     * Receives every event message; sending to it is this class's only output besides logging.
     */
    private final WebViewHandler<?> messageHandler;

    public AerobiaWebViewClient(final WebViewHandler<?> messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
    	if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaWebViewClient", "onPageFinished: " + url);
    	}
        // A pooled Message. The 500 ms delay means code 1 is delivered after code 0 of the same
        // load, but a new page start inside that window is sent before it.
        final Message e = Message.obtain();
        e.what = 1;
        messageHandler.sendMessageDelayed(e, 500);
        super.onPageFinished(view, url);
    }
    
    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    	if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaWebViewClient", "onPageStarted: " + url);
    	}
        final Message e = Message.obtain();
        e.what = 0;
        final Bundle bundleShowDialog = new Bundle();
        bundleShowDialog.putBoolean("message", true);
        e.setData(bundleShowDialog);
        messageHandler.sendMessage(e);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
    	if (AerobiaLog.isFileLoggingEnabled()) {
            AerobiaLog.info("AerobiaWebViewClient", "onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);
    	}
        // Unlike the other two callbacks, this one does not call super. The Bundle uses "message"
        // for the int error code and "messages" for the two strings, description first.
        final Message e = Message.obtain();
        e.what = 10;
        final Bundle bundleShowDialog = new Bundle();
        bundleShowDialog.putInt("message", errorCode);
        bundleShowDialog.putStringArray("messages", new String[] {description, failingUrl});
        e.setData(bundleShowDialog);
        messageHandler.sendMessage(e);
    }
}
