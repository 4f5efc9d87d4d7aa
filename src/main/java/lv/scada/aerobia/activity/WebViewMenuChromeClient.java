/*
 * Chrome client for WebViewMenuActivity that routes the page's JavaScript alert, confirm and
 * prompt calls to WebViewHelper dialogs shown on this activity. The result object goes along so
 * the page receives the user's answer. Returning true from each handler tells the WebView not to
 * show its own dialog.
 */
package lv.scada.aerobia.activity;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import lv.scada.aerobia.webview.AerobiaWebChromeClient;
import lv.scada.aerobia.webview.WebViewHandler;
import lv.scada.aerobia.webview.WebViewHelper;

class WebViewMenuChromeClient extends AerobiaWebChromeClient {

	final WebViewMenuActivity activity;

	WebViewMenuChromeClient(final WebViewMenuActivity activityParam, final WebViewHandler handler) {
		super(handler);
		this.activity = activityParam;
	}

	@Override
	public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {

		WebViewHelper.showAlert(this.activity, message, result);
		return true;
	}

	@Override
	public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {

		WebViewHelper.showConfirm(this.activity, message, result);
		return true;
	}

	@Override
	public boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result) {

		WebViewHelper.showPrompt(this.activity, message, defaultValue, result);
		return true;
	}
}
