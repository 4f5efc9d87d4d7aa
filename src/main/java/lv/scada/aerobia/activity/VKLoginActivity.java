/*
 * Runs the VKontakte OAuth authorize page in a WebView and uses the server's omniauth endpoint as
 * the redirect target. VKWebViewClient checks each finished page against that redirect and reports
 * results through the shared LoginHandler2. showError logs the message and shows a dialog whose OK
 * button goes to LoginCancelClickListener.
 */
package lv.scada.aerobia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.URLEncoder;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.AppActivity;
import lv.scada.aerobia.log.AerobiaLog;

/**
 * VKontakte login app page.
 */
public class VKLoginActivity extends AppActivity {

	/**
	 * The identifier.
	 */
    private static final String TAG = "VKLoginActivity";

	/**
     * The web view.
     */
    private WebView webView;
    
    /**
     * The handler.
     */
    private final LoginHandler2 handler = new LoginHandler2(this);
    

    /**
     * Show error.
     *
     * @param context the context
     * @param message the message
     */
    static void showError(VKLoginActivity context, String message) {
    	// This is static and takes the activity explicitly, so callers such as the handler can use
    	// it without an instance of their own.
    	AerobiaLog.error(TAG, "Show error: " + message);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.login_vk_txt_caption));
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new LoginCancelClickListener(context));
        alertDialog.show();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AerobiaLog.info(TAG, "onCreate");

        // Locks the screen in portrait before the layout is set.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.vkontakte_login);

        // The same redirect string is given to the web view client, which matches page URLs
        // against it, and is also put into the authorize URL, so the two must stay identical.
        final String redirectUrl = AerobiaApplication.getServer().getServerUrl() + "api/omniauth/vkontakte";

		webView = (WebView) findViewById(R.id.vkview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The cache and, below, all cookies are cleared, so a VK session left over from an earlier
		// login is not reused.
		webView.clearCache(true);
		webView.setWebViewClient(new VKWebViewClient(handler, redirectUrl) {
		    @Override
		    public void onReceivedError(WebView view, int i, String s, String s1) {
		        // Load errors are shown as a toast with their description and are logged with the
		        // code and the failing URL.
		        Toast.makeText(VKLoginActivity.this, s, Toast.LENGTH_LONG).show();
		        AerobiaLog.error(TAG, "ErrorCode: " + i + "; description: " + s + "; failingUrl: " + s1);
		    }
		});

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// The redirect is URL-encoded with the one-argument encode, which uses the platform
		// default charset. response_type=code asks VK to return an authorization code in the
		// redirect.
		String url = "https://api.vk.com/oauth/authorize?client_id=YOUR_VK_APP_ID&scope=wall&redirect_uri=" + URLEncoder.encode(redirectUrl) + "&display=touch&response_type=code";

		AerobiaLog.info(TAG, "Load url: ", url);

		webView.loadUrl(url);
	}
}
