/*
 * Runs a WebView page inside a sliding-menu screen, with sliding turned off, and serves as that
 * page's WebViewController. onCreate takes the title, actions and URL from the Intent. It
 * registers a local broadcast receiver built on callbackHandler, sets up the WebView with
 * callbackHandler and resultHolder, and loads the navigate URL through the asset loader. Menu
 * actions reach the page as JavaScript calls against callbackUrl, and resource results are stored
 * in resultHolder and announced with a data call. Back goes through WebView history first, and
 * resuming while logged out returns the user to MainActivity.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.BaseMenuActivity;
import lv.scada.aerobia.activity.base.MenuAction;
import lv.scada.aerobia.activity.base.WorkoutMenuOption;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.webview.AerobiaWebViewClient;
import lv.scada.aerobia.webview.AssetWebViewLoader;
import lv.scada.aerobia.webview.DataHolderRegistry;
import lv.scada.aerobia.webview.EventBroadcastReceiver;
import lv.scada.aerobia.webview.ServerJobResult;
import lv.scada.aerobia.webview.URLMetaParameters;
import lv.scada.aerobia.webview.WebViewController;
import lv.scada.aerobia.webview.WebViewHandler;
import lv.scada.aerobia.webview.WebViewHelper;
import lv.scada.aerobia.webview.WebViewResult;
import lv.scada.aerobia.webview.bridge.IntValue;
import lv.scada.aerobia.webview.bridge.JsObjectFactory;
import lv.scada.aerobia.webview.bridge.JsResult2;

public class WebViewMenuActivity extends BaseMenuActivity implements
        WebViewController {

    /**
     * The one handler shared by WebView setup, both clients, the broadcast receiver and
     * onActivityResult.
     */
    private final WebViewHandler<WebViewMenuActivity> callbackHandler = new WebViewHandler<WebViewMenuActivity>(
            this);
    /**
     * Also given to configureWebView; each loadResource result is stored here, and set() returns
     * the value embedded in the data call.
     */
    private final DataHolderRegistry resultHolder = new DataHolderRegistry();
    /**
     * Set after the WebView client that uses it; the client reads it only in
     * shouldOverrideUrlLoading, so it must exist before the first navigation that reaches the
     * client.
     */
    AssetWebViewLoader loader;
    private WebView webView;
    private WorkoutMenuOption[] menuActions;
    /**
     * Stored by loadUrl; shouldOverrideUrl does nothing and returns false until it is set.
     */
    private String callbackUrl;
    /**
     * Holds what setTitle2 receives; getPageTitle returns it.
     */
    private String baseUrl;
    /**
     * setUserAgent writes it and getOriginalUrl reads it; the pairing follows usage, not names.
     */
    private String redirectUrl;
    /**
     * setOriginalUrl writes it and getUserAgent reads it.
     */
    private String homeUrl;
    private String referrerUrl;
    /**
     * Set in onCreate; until then isAllowedUrl returns false. onDestroy needs it to unregister
     * receiver.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;

    public WebViewMenuActivity() {
        // Uses -1 in the httpPort position and no menu actions.
        super(-1);
    }

    public WebViewMenuActivity(int httpPort, MenuAction... action) {
        super(httpPort, action);
    }

    @Override
    public String getUrl() {
        // webView is only found in onCreate, so calling this earlier throws.
        return webView.getUrl();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void updateProgress(int progress) {
        // Scales to the window's 0 to 10000 progress range; 70 becomes 7000.
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
    }

    @Override
    public void sendMessage(Message resultMsg) {
        // obj must be a WebViewTransport, or the cast throws.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        // Handle callback to open Popup windows
        WebView newWebView = new WebView(this);
        // Every navigation in this popup is intercepted: WebViewHelper handles the URL, or
        // openWindow receives it and the popup is destroyed.
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebViewHelper.shouldOverrideUrl(WebViewMenuActivity.this,
                        view, url)) {
                    return true;
                }

                WebViewHelper.openWindow(url, WebViewMenuActivity.this);

                // The popup has no place in the layout here, so it is released once the URL is
                // handed on.
                view.destroy();

                return true;
            }
        });

        // Fill the transport first, then send, because the message target reads the WebView from
        // the transport.
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

    }

    @Override
    public void onMenuAction(MenuItem item, MenuAction action) {
        super.onMenuAction(item, action);
        // A toast naming the action appears only when the page could not be called, which happens
        // while callbackUrl is null.
        if (!shouldOverrideUrl(action.name(), null)) {
            Toast.makeText(this, "Action: " + action.name(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void loadUrl(String url) {
        // Only records the callback target; no page is loaded here.
        callbackUrl = url;
    }

    @Override
    public void loadResource(String types, JobResult<WebViewResult> result) {
        // Any null job, non-Ok status, or missing data or resource yields an invalid result, so
        // the page always gets an answer.
        JsResult2 holder = result != null
                && result.getStatus() == JobStatus.Ok
                && result.getData() != null
                && result.getData().getResource() != null ? result.getData()
                .getResource() : JsObjectFactory.createInvalid(null);

        // The registry key returned by set() is placed into the call built for types.
        String urlCall = WebViewHelper.buildDataCall(types,
                resultHolder.set(holder));
        AerobiaLog.info("WebViewMenuActivity", "executeCallback: " + urlCall);
        webView.loadUrl(urlCall);
    }

    @Override
    public void setMenuItems(WorkoutMenuOption[] work) {
        menuActions = work;
        // Causes onCreateOptionsMenu to run again with the new options.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean shouldOverrideUrl(String action, String[] targets) {
        // True only says the call went to the WebView; false when webView or callbackUrl is null.
        boolean result = false;
        if ((webView != null) && (callbackUrl != null)) {
            String urlCall = WebViewHelper.buildJsCall(callbackUrl, action,
                    targets);
            AerobiaLog.info("WebViewMenuActivity", urlCall);
            webView.loadUrl(urlCall);
            result = true;
        }
        return result;
    }

    @Override
    public String getPageTitle() {
        return baseUrl;
    }

    @Override
    public void setTitle2(String baseTitle) {
        baseUrl = baseTitle;
    }

    @Override
    public boolean isAllowedUrl(String name, String[] targets) {
        boolean result = false;
        // The receiver registered in onCreate, built on callbackHandler, listens for this action.
        if(localBroadcastManager != null) {
            Intent intent = new Intent();
            intent.setAction(EventBroadcastReceiver.ACTION_EVENT_SEND);

            // You can also include some extra data.
            intent.putExtra("name", name);
            intent.putExtra("args", targets);
            // LocalBroadcastManager reports true only if some receiver matched.
            result = localBroadcastManager.sendBroadcast(intent);
        }
        return result;
    }

    @Override
    public String getOriginalUrl() {
        return redirectUrl;
    }

    @Override
    public void setUserAgent(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public String getUserAgent() {
        return homeUrl;
    }

    @Override
    public void setOriginalUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    @Override
    public String getCurrentUrl() {
        return referrerUrl;
    }

    @Override
    public void setCurrentUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }

    @Override
    public void reload() {
        // Clears back history only, without reloading the page.
        webView.clearHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Handles only request 100 returning RESULT_OK, and such a result must carry a data
            // Intent.
            if (requestCode == 100) {
                String callback = data.getStringExtra("resultCallback");
                // If postId is missing, -1 is sent as an Ok result.
                int postId = data.getIntExtra("postId", -1);

                JobResult<WebViewResult> result = new JobResult<>(JobStatus.Ok, null, new WebViewResult(true, JsObjectFactory.create(new IntValue(postId), null)));
                // callbackHandler keeps the job, and only its id is placed in the message bundle
                // as "message", with what 16.
                int message = callbackHandler.registerJob(new ServerJobResult(callback, result));
                Message msg = Message.obtain();
                msg.what = 16;
                Bundle data2 = new Bundle();
                data2.putInt("message", message);
                msg.setData(data2);
                callbackHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // WebView history is used up first; the lifecycle is paused only when leaving the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AerobiaLifecycle.getInstance().pauseLifecycle();
            super.onBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Progress bar
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        // FEATURE_PROGRESS has to be requested before super.onCreate and setContentView, or
        // Android refuses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_menu_activity);
        AerobiaLog.info("WebViewMenuActivity", "onCreate");

        // Keeps the sliding menu from opening by swipe on this screen.
        this.getSlidingMenu().setSlidingEnabled(false);

        // This URL is only for configureWebView; the loaded page comes from getNavigateUrl later.
        String url = null;
        URLMetaParameters params = URLMetaParameters.fromIntent(getIntent());
        if (params != null) {
            setTitleText(params.getParamTwo());
            setActions(params.getTypes());
            url = params.getParamThree();
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new EventBroadcastReceiver(callbackHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventBroadcastReceiver.ACTION_EVENT_SEND);
        // onDestroy unregisters this receiver without checking, so registration here is required.
        localBroadcastManager.registerReceiver(receiver, filter);

        webView = (WebView) findViewById(R.id.webView);
        WebViewHelper.configureWebView(webView, callbackHandler, url, getResources().getDisplayMetrics(), resultHolder);
        // Checks WebViewHelper first, then asset URLs through loader, and otherwise uses
        // AerobiaWebViewClient's default.
        webView.setWebViewClient(new AerobiaWebViewClient(callbackHandler) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebViewHelper.shouldOverrideUrl(WebViewMenuActivity.this, view, url)) {
                    return true;
                }

                if (loader.shouldLoadAsset(url)) {
                    loader.load(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebViewMenuChromeClient(this, callbackHandler));
        loader = new AssetWebViewLoader(webView, getAssets());

        // Creates the cookie sync instance, then removes every cookie before the first load.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        url = WebViewHelper.getNavigateUrl(getIntent());
        // A null navigate URL means nothing is handed to loader; only a warning is logged.
        if (url != null) {
            AerobiaApplication.getTracker().sendScreenWithSuffix(this, url);
            loader.load(url);
        } else {
            AerobiaLog.warn("WebViewMenuActivity", "URL in undefined");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        if (menuActions != null && menuActions.length > 0) {
            for (WorkoutMenuOption action : menuActions) {
                // Item ids are ordinals, which onOptionsItemSelected turns back into
                // WorkoutMenuOption values.
                menu.add(0,
                        action.ordinal(), 0, getString(action.getLabelRes()));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean result = true;
        // Ids not below values().length go to the superclass; with 3 options, id 2 is the third
        // option and id 3 is passed on.
        if (item.getItemId() + 1 > WorkoutMenuOption.values().length) {
            result = super.onOptionsItemSelected(item);
        } else {
            WorkoutMenuOption action = WorkoutMenuOption.values()[item
                    .getItemId()];
            if (action != null) {
                // Fails, with a logged warning, while callbackUrl is unset.
                result = shouldOverrideUrl(action.name(), null);
                if (!result) {
                    AerobiaLog.warn("WebViewMenuActivity",
                            "sendLocalEvent failed " + action.name());
                }
            } else {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user is returned to an existing MainActivity through CLEAR_TOP and
        // SINGLE_TOP; resumeLifecycle still runs afterwards.
        if (!UserContext.isLoggedIn()) {
            finish();
            final Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        AerobiaLifecycle.getInstance().resumeLifecycle();
    }

    @Override
    protected void onUserLeaveHint() {
        // Pauses the lifecycle when the user leaves by Home, a path onBackPressed does not cover.
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onUserLeaveHint();
    }

}
