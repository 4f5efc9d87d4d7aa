/*
 * Shows a web page in a WebView under an action bar and acts as the WebViewController between that
 * page and native code. onCreate reads the title, actions and a URL from the launching Intent. It
 * then registers a local broadcast receiver built on callbackHandler, configures the WebView with
 * callbackHandler and resultHolder, and passes the navigate URL to the asset loader. Native code
 * answers the page by loading JavaScript URLs: menu actions go to callbackUrl through
 * shouldOverrideUrl, and loadResource stores a result in resultHolder and loads a data call. Back
 * steps through WebView history before leaving, and each resume sends a logged-out user to
 * MainActivity.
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
import lv.scada.aerobia.activity.base.BaseActionBarActivity;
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

public class WebViewBackActivity extends BaseActionBarActivity implements
        WebViewController {


    /**
     * Passed to configureWebView, both WebView clients and the broadcast receiver, and also used
     * for activity results, so all these paths meet on one handler.
     */
    private final WebViewHandler<WebViewBackActivity> callbackHandler = new WebViewHandler<WebViewBackActivity>(
            this);
    /**
     * Also given to configureWebView; loadResource stores each result here, and the value set()
     * returns is what goes into the data call.
     */
    private final DataHolderRegistry resultHolder = new DataHolderRegistry();
    /**
     * Assigned near the end of onCreate, after the client that reads it is installed; that client
     * touches it only inside shouldOverrideUrlLoading, so it must be set before the first
     * navigation that reaches the client.
     */
    AssetWebViewLoader loader;
    private WebView webView;
    private WorkoutMenuOption[] menuActions;
    /**
     * Callback target stored by loadUrl; while it is null, shouldOverrideUrl sends nothing and
     * returns false.
     */
    private String callbackUrl;
    /**
     * Holds the value given to setTitle2 and returned by getPageTitle.
     */
    private String baseUrl;
    /**
     * Written by setUserAgent and read by getOriginalUrl; the fields are paired with their
     * accessors by usage, not by name.
     */
    private String redirectUrl;
    /**
     * Written by setOriginalUrl and read by getUserAgent.
     */
    private String homeUrl;
    private String referrerUrl;
    /**
     * Null until onCreate; isAllowedUrl returns false while it is null, and onDestroy uses it to
     * unregister receiver.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;

    public WebViewBackActivity() {
        // Passes -1 where the other constructor takes httpPort, with no menu actions.
        super(-1);
    }

    public WebViewBackActivity(int httpPort, MenuAction... action) {
        super(httpPort, action);
    }

    @Override
    public String getUrl() {
        // Throws NullPointerException if called before onCreate has found webView.
        return webView.getUrl();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void updateProgress(int progress) {
        // Window progress runs from 0 to 10000, so the value is scaled by 100; for example, 45
        // becomes 4500.
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);

    }

    @Override
    public void sendMessage(Message resultMsg) {
        // The message's obj is cast to WebViewTransport, so it must carry one or the cast throws.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        // Handle callback to open Popup windows
        WebView newWebView = new WebView(this);
        // This popup never loads a page through navigation: both paths return true, either after
        // WebViewHelper handles the URL or after openWindow receives it.
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebViewHelper.shouldOverrideUrl(WebViewBackActivity.this,
                        view, url)) {
                    return true;
                }

                WebViewHelper.openWindow(url, WebViewBackActivity.this);

                // The popup is not attached to any layout here, so it is destroyed once its URL
                // has been passed on.
                view.destroy();

                return true;
            }
        });

        // The new WebView has to be in the transport before the message is sent, because the
        // receiver of the message reads it from there.
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

    }


    @Override
    public void onMenuAction(MenuItem item, MenuAction action) {
        super.onMenuAction(item, action);
        // With no callbackUrl set yet, the action cannot reach the page, and a toast shows its
        // name instead.
        if (!shouldOverrideUrl(action.name(), null)) {
            Toast.makeText(this, "Action: " + action.name(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void loadUrl(String url) {
        // Does not navigate; it only stores the target that shouldOverrideUrl later builds calls
        // against.
        callbackUrl = url;
    }

    @Override
    public void loadResource(String types, JobResult<WebViewResult> result) {
        // Falls back to an invalid result when the job is null, not Ok, or has no data or
        // resource, so the page gets a value in every case.
        JsResult2 holder = result != null
                && result.getStatus() == JobStatus.Ok
                && result.getData() != null
                && result.getData().getResource() != null ? result.getData()
                .getResource() : JsObjectFactory.createInvalid(null);

        // set() stores holder and returns the key that buildDataCall embeds next to types.
        String urlCall = WebViewHelper.buildDataCall(types,
                resultHolder.set(holder));
        AerobiaLog.info("WebViewBackActivity", "executeCallback: " + urlCall);
        webView.loadUrl(urlCall);
    }

    @Override
    public void setMenuItems(WorkoutMenuOption[] work) {
        menuActions = work;
        // Makes the action bar rebuild its menu, so onCreateOptionsMenu runs again with the new
        // options.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean shouldOverrideUrl(String action, String[] targets) {
        // True means the call was handed to the WebView, not that the page handled it; false while
        // webView or callbackUrl is null.
        boolean result = false;
        if ((webView != null) && (callbackUrl != null)) {
            String urlCall = WebViewHelper.buildJsCall(callbackUrl, action,
                    targets);
            AerobiaLog.info("WebViewBackActivity", urlCall);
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
        if (localBroadcastManager != null) {
            Intent intent = new Intent();
            intent.setAction(EventBroadcastReceiver.ACTION_EVENT_SEND);

            // You can also include some extra data.
            intent.putExtra("name", name);
            intent.putExtra("args", targets);
            // LocalBroadcastManager returns true only when at least one registered receiver
            // matched the intent.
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
        // Only clears the back history; the current page is not loaded again.
        webView.clearHistory();
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow finish() so this slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request 100 with RESULT_OK is handled, and data is read directly, so such a
            // result must carry an Intent.
            if (requestCode == 100) {
                String callback = data.getStringExtra("resultCallback");
                // A missing postId becomes -1 and is still reported as an Ok result.
                int postId = data.getIntExtra("postId", -1);

                JobResult<WebViewResult> result = new JobResult<>(JobStatus.Ok, null, new WebViewResult(true, JsObjectFactory.create(new IntValue(postId), null)));
                // The job is kept in callbackHandler; only the id it returns travels in the
                // message, under the key "message" with what 16.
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
        // Back walks the WebView history first; only when none is left is the lifecycle paused and
        // the activity left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AerobiaLifecycle.getInstance().pauseLifecycle();
            super.onBackPressed();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        // Progress bar
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        // The progress feature above has to be requested before super.onCreate and setContentView,
        // since Android rejects requestFeature once content exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_menu_activity);
        AerobiaLog.info("WebViewBackActivity", "onCreate");

        // This URL only goes to configureWebView; the page that is loaded comes from
        // getNavigateUrl further down.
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
        // Registered here because onDestroy unregisters it without checking.
        localBroadcastManager.registerReceiver(receiver, filter);

        webView = (WebView) findViewById(R.id.webView);
        WebViewHelper.configureWebView(webView, callbackHandler, url,
                getResources().getDisplayMetrics(), resultHolder);
        // Order of checks: WebViewHelper first, then asset URLs through loader, otherwise the
        // default AerobiaWebViewClient behaviour.
        webView.setWebViewClient(new AerobiaWebViewClient(callbackHandler) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebViewHelper.shouldOverrideUrl(
                        WebViewBackActivity.this, view, url)) {
                    return true;
                }

                if (loader.shouldLoadAsset(url)) {
                    loader.load(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebViewBackChromeClient(this,
                callbackHandler));
        loader = new AssetWebViewLoader(webView, getAssets());

        // CookieSyncManager is created before CookieManager is used, and all cookies are cleared
        // before the first load.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        url = WebViewHelper.getNavigateUrl(getIntent());
        // With no navigate URL, nothing is passed to loader and only a warning is logged.
        if (url != null) {
            AerobiaApplication.getTracker().sendScreenWithSuffix(this, url);
            loader.load(url);
        } else {
            AerobiaLog.warn("WebViewBackActivity", "URL in undefined");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        if (menuActions != null && menuActions.length > 0) {
            for (WorkoutMenuOption action : menuActions) {
                // The ordinal becomes the item id, which onOptionsItemSelected maps back through
                // WorkoutMenuOption.values().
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
        // Ids at or past the enum size go to the superclass; with 5 options, id 4 is the fifth
        // option, while id 5 (5 + 1 > 5) is passed on.
        if (item.getItemId() + 1 > WorkoutMenuOption.values().length) {
            result = super.onOptionsItemSelected(item);
        } else {
            WorkoutMenuOption action = WorkoutMenuOption.values()[item
                    .getItemId()];
            if (action != null) {
                // False, and a warning, when no callbackUrl has been set yet.
                result = shouldOverrideUrl(action.name(), null);
                if (!result) {
                    AerobiaLog.warn("WebViewBackActivity",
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
        // A logged-out user is sent to MainActivity; CLEAR_TOP with SINGLE_TOP reuses an existing
        // MainActivity in the task. resumeLifecycle still runs in that case.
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
        // Covers leaving by Home or a similar switch, which onBackPressed never sees.
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onUserLeaveHint();
    }

}
