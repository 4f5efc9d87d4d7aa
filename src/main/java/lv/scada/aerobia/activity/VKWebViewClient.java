/*
 * Watches the pages loaded during the VK login and acts only on URLs that start with the server's
 * redirect address. An "error" parameter there is sent to the handler as message 1 with a
 * "message" string. Otherwise the "code" parameter is passed to LoginLauncher, and its result goes
 * to the same handler through LoginResultCallback.
 */
package lv.scada.aerobia.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lv.scada.aerobia.auth.AuthInfo;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.login.LoginLauncher;

/**
 * VK web view client.
 */
class VKWebViewClient extends WebViewClient {

	/**
	 * The handler.
	 */
	private final LoginHandler2 handler;
	
	/**
	 * The redirect url.
	 */
	private final String redirectUrl;
    
    /**
     * Instantiates a new vK web view client.
     *
     * @param handler the handler
     * @param redirectUrl the redirect url
     */
    public VKWebViewClient(final LoginHandler2 handler, String redirectUrl) {
    	this.handler = handler;
        this.redirectUrl = redirectUrl;
    }

    /**
     * Parse url.
     *
     * @param handler the handler
     * @param url the url
     * @param redirectUrl the redirect url
     */
    private static void parseUrl(final LoginHandler2 handler, final String url, String redirectUrl) {

    	final String TAG = "VKLoginActivity";

        AerobiaLog.info(TAG, "url=" + url);

        // Pages outside the redirect address, such as VK's own login forms, are ignored.
        if (url.startsWith(redirectUrl)) {

        	AerobiaLog.info(TAG, "starts with: " + redirectUrl);

            final Uri uri = Uri.parse(url);

            String error = uri.getQueryParameter("error");
            String errorDescription = uri.getQueryParameter("error_description");

            // An empty or missing "error" is treated as success.
            if (TextUtils.isEmpty(error)) {
            	
                String code = uri.getQueryParameter("code");
            	
                // An empty code is only logged as a warning, and the login is still started with
                // it.
                if (TextUtils.isEmpty(code)) {
                	AerobiaLog.warn(TAG, "code is empty");
                } else {
                	AerobiaLog.info(TAG, "code received");
                }

                LoginLauncher.loginNewUser(AuthInfo.vk(code),
                		new LoginResultCallback(handler));

            } else {

                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                // error_description is preferred when present, so for example "access_denied" with
                // a description reports the description rather than the code.
                bundle.putString("message", !TextUtils.isEmpty(errorDescription) ? errorDescription : error);
                message.setData(bundle);

                handler.sendMessage(message);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onPageFinished(final WebView view, final String url) {

		final String TAG = "VKLoginActivity";

    	// The URL is logged only when file logging is on, but parseUrl logs it again
    	// unconditionally.
    	if (AerobiaLog.isFileLoggingEnabled()) {
			AerobiaLog.info(TAG, "onPageFinished: " + url);
    	}

        super.onPageFinished(view, url);

        // A null URL is skipped, because parseUrl calls startsWith on it.
        if (url != null) {
            parseUrl(handler, url, redirectUrl);
        }
    }
}
