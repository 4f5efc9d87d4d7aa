/*
 * Static helpers link the app's WebView pages to native Android code. configureWebView enables
 * JavaScript and registers four bridge objects. The build methods make "javascript:" URLs that
 * call page functions, and resolveUrl turns page-relative links into absolute ones. A target URL
 * goes to a new activity as an intent extra written by putNavigateUrl and read by getNavigateUrl,
 * with URLMetaParameters stored beside it. shouldOverrideUrl sends each link to an image screen,
 * to an outside app, or back to the WebView, and JS alert, confirm and prompt calls become native
 * dialogs whose listeners receive the matching JsResult.
 */
package lv.scada.aerobia.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.ImageActivity;
import lv.scada.aerobia.activity.WebViewBackActivity;
import lv.scada.aerobia.activity.WebViewMenuActivity;
import lv.scada.aerobia.activity.base.BaseMenuActivity;
import lv.scada.aerobia.activity.base.MenuAction;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.WorkoutWrapper;

public class WebViewHelper {


    /**
     * Reads the navigation URL stored in the intent by {@link #putNavigateUrl(Intent, String)}
     */
    public static String getNavigateUrl(final Intent intent) {
        // Gives null when the intent has no "data-navigate" bundle, and also when the bundle has
        // no "url" entry.
        final Bundle bundle = intent.getBundleExtra("data-navigate");
        if (bundle != null) return bundle.getString("url");
        return null;
    }

    public static String buildDataCall(final String method, final int dataId) {
        // For method "render" and dataId 7 this yields
        // "javascript:render(aerobiaDataHolder.getAndRelease(7))", so the page pulls its data
        // through the "aerobiaDataHolder" interface registered in configureWebView.
        return "javascript:" + method + "(aerobiaDataHolder.getAndRelease(" + dataId + "))";
    }

    /**
     * Builds an absolute app url for a relative url
     *
     * @param url      The absolute base URL
     * @param relative The relative URL to resolve. If this is already absolute, it's just returned again
     * @return The absolute URL of the given relative URL
     */
    public static String resolveUrl(final String url, final String relative) {
        final Uri rel = Uri.parse(relative);
        if (rel.isRelative()) {
            final Uri uri = Uri.parse(url);
            final Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority());
            final List<String> segments = uri.getPathSegments();
            // A path from the site root keeps none of the base's directories
            for (int i = 0; i < segments.size() - 1 && !relative.startsWith("/"); i++) {
                builder.appendPath(segments.get(i));
            }
            for (final String part : rel.getPathSegments()) {
                // Skip "." segments
                if (".".equals(part)) {
                    continue;
                }
                builder.appendPath(part);
            }
            // Query and fragment come only from the relative URL; those of the base are dropped.
            builder.encodedFragment(rel.getEncodedFragment());
            builder.encodedQuery(rel.getEncodedQuery());
            final String result = builder.build().toString();
            if (AerobiaLog.isFileLoggingEnabled()) {
                AerobiaLog.info("WebViewHelper", "Base URL: {0}\nRelative URL: {1}\nAbsolute URL: {2}", url, relative, result);
            }
            return result;
        }
        return relative;
    }

    public static String buildJsCall(final String method, final String url, final String[] params) {
        final StringBuilder sb = new StringBuilder();
        // Backslashes are escaped before quotes, so the backslash added in front of a quote is not
        // itself doubled; url a"b becomes "a\"b" inside the JavaScript string.
        sb.append("javascript:").append(method).append("(\"").append(url.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        // With null params only the URL is passed; an empty array still adds ",[]" as a second
        // argument.
        if (params != null) {
            sb.append(",[");
            boolean first = true;
            for (final String param : params) {
                if (first) first = false;
                else sb.append(',');
                // For method "go", url "u" and params {"x", "y"} the whole result is
                // javascript:go("u",["x","y"]).
                sb.append('"').append(param.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            sb.append(']');
        }
        sb.append(')');
        return sb.toString();
    }

    public static void showAlert(final Context context, final String msg, final JsResult result) {
        if (AerobiaLog.isFileLoggingEnabled())
            AerobiaLog.info("WebViewHelper", "JS alert: " + msg);
        // Not cancelable, so the dialog can only close through the OK button, whose listener holds
        // the JsResult the page's script is waiting on.
        new AlertDialog.Builder(context).setTitle("Alert").setMessage(msg).setNeutralButton(android.R.string.ok, new AlertOkListener(result)).setCancelable(false).create().show();
    }

    public static void showPrompt(final Context context, final String text, final String defaultValue, final JsPromptResult jsPromptResult) {
        if (AerobiaLog.isFileLoggingEnabled()) AerobiaLog.info("WebViewHelper", "JS prompt: " + text);
        // The dialog view is inflated with no parent; the confirm listener gets this view so it
        // can read the input field when OK is pressed.
        final View myView = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null);
        ((TextView) myView.findViewById(R.id.prompt_message_text)).setText(text);
        ((EditText) myView.findViewById(R.id.prompt_input_field)).setText(defaultValue);
        // Cancel and back-press dismissal each get their own listener, both holding the same
        // JsPromptResult.
        new AlertDialog.Builder(context).setTitle("Prompt").setView(myView).setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(myView, jsPromptResult)).setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(jsPromptResult)).setOnCancelListener(new JsPromptDismissListener(jsPromptResult)).show();
    }

    public static void putNavigateUrl(final Intent intent, final String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The URL is wrapped in a bundle under "data-navigate", the key getNavigateUrl reads.
        intent.putExtra("data-navigate", bundle);
    }

    /**
     * setAllowUniversalAccessFromFileURLs exists only from API 16; configureWebView checks the SDK
     * level before calling this.
     */
    @TargetApi(16)
    public static void denyUniversalFileAccess(final WebSettings webSettings) {
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * Configures the web view settings and registers the JavaScript interfaces
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    public static void configureWebView(final WebView webView, final WebViewHandler<?> handler, final String title, final DisplayMetrics metrics, final DataHolderRegistry dataHolderRegistry) {
        final WebSettings webSettings = webView.getSettings();
        // With multiple windows on, window.open is passed to the WebChromeClient's onCreateWindow
        // instead of loading in this view.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) denyUniversalFileAccess(webSettings);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        // Passing true also deletes the disk cache, so every configured view starts without cached
        // files.
        webView.clearCache(true);
        // The page sees these objects as "aerobia", "aerobiaGA", "aerobiaDataHolder" and
        // "aerobiaCachePeriod"; the data-holder name must match the one written by buildDataCall.
        webView.addJavascriptInterface(new WebViewJsInterface(handler, title, metrics), "aerobia");
        webView.addJavascriptInterface(ButtonBridge.INSTANCE, "aerobiaGA");
        webView.addJavascriptInterface(dataHolderRegistry, "aerobiaDataHolder");
        webView.addJavascriptInterface(new SizeBridge(), "aerobiaCachePeriod");
    }

    /**
     * Opens the given url in a new web view activity
     */
    public static <W extends Context & WebViewController> void openWindow(final String url, final W context) {
        // Relative links are resolved against the controller's current URL before any routing.
        final String resolvedUrl = resolveUrl(context.getUrl(), url);
        AerobiaLog.info("WebViewHelper", "openWindow: " + resolvedUrl);
        final URLMetaParameters urlMetaParameters = new URLMetaParameters(resolvedUrl, context.getPageTitle(), context.getOriginalUrl(), context.getUserAgent(), context.getCurrentUrl());
        // The constant goes first so a missing first parameter counts as not "menu" instead of
        // throwing; both branches pass the same URL and metadata extras.
        if ("menu".equals(urlMetaParameters.getParamOne())) {
            final Intent intent = new Intent(context, WebViewMenuActivity.class);
            putNavigateUrl(intent, resolvedUrl);
            URLMetaParameters.putInIntent(intent, urlMetaParameters);
            context.startActivity(intent);
        } else {
            final Intent intent = new Intent(context, WebViewBackActivity.class);
            putNavigateUrl(intent, resolvedUrl);
            URLMetaParameters.putInIntent(intent, urlMetaParameters);
            context.startActivity(intent);
        }
    }

    public static <W extends BaseMenuActivity & WebViewController> void openWindow(final String url, final W activity) {
        final String resolvedUrl = resolveUrl(activity.getUrl(), url);
        AerobiaLog.info("WebViewHelper", "openWindow: " + resolvedUrl);
        final URLMetaParameters urlMetaParameters = new URLMetaParameters(resolvedUrl, ((WebViewController) activity).getPageTitle(), activity.getOriginalUrl(), activity.getUserAgent(), activity.getCurrentUrl());

        if ("menu".equals(urlMetaParameters.getParamOne())) {
            // A menu target goes through the base activity's openMenuActivity, with
            // IntentMetaWriter carrying the URL and metadata that the other branch puts in the
            // intent directly.
            activity.openMenuActivity(WebViewMenuActivity.class, new IntentMetaWriter(resolvedUrl, urlMetaParameters));
        } else {
            final Intent intent = new Intent(activity, WebViewBackActivity.class);
            putNavigateUrl(intent, resolvedUrl);
            URLMetaParameters.putInIntent(intent, urlMetaParameters);
            activity.startActivity(intent);
            // overridePendingTransition must follow startActivity to apply the slide animation to
            // this transition.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public static void openWorkoutWindow(final String baseUrl, final WorkoutWrapper workoutWrapper, final Activity activity) {
        final StringBuilder urlBuilder = new StringBuilder(baseUrl).append("index.html?").append("app_title").append('=').append(workoutWrapper.getSport());
        if (workoutWrapper instanceof WorkoutWrapper.Local) {
            // A local workout gets no menu parameters, only a "#/local_workout/" route: local id 5
            // gives "...index.html?app_title=run#/local_workout/5".
            urlBuilder.append("#/local_workout/").append(((WorkoutWrapper.Local) workoutWrapper).getLocalId());
        } else {
            urlBuilder.append('&').append("app_menu").append('=').append(MenuAction.refresh.name());
            urlBuilder.append('&').append("app_menu").append('=').append(MenuAction.edit_post.name());
            urlBuilder.append("#/workouts/").append(workoutWrapper.getId());
        }
        final String url = urlBuilder.toString();
        final Intent intent = new Intent(activity, WebViewBackActivity.class);
        putNavigateUrl(intent, url);
        URLMetaParameters.putInIntent(intent, new URLMetaParameters(url, "", "app_title", "", "app_menu"));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Returns true when the URL was handed to another screen or app, so the WebView must not load
     * it, and false when it should load in place.
     */
    public static boolean shouldOverrideUrl(final Activity activity, final WebView view, final String url) {
        boolean openedInOtherApp = true;
        AerobiaLog.info("WebViewHelper", "shouldOverrideUrlLoading :" + url);
        // Every URL is reported to the tracker, including those that stay in the WebView.
        AerobiaApplication.getTracker().sendNavigation(url);
        final String path = Uri.parse(url).getPath();
        // Only the path is checked, so a query string does not hide the extension; the match is
        // case-sensitive, so ".PNG" does not count as an image.
        if (path != null && (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif"))) {
            final Intent intent = new Intent(activity, ImageActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            final String lowerCaseUrl = url.toLowerCase(Locale.US);
            if (lowerCaseUrl.startsWith("xhttp://") || lowerCaseUrl.startsWith("xhttps://")) {
                final String sanitizedUrl = url.substring(1).toString();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sanitizedUrl)));
            } else if ((lowerCaseUrl.startsWith("http://") || lowerCaseUrl.startsWith("https://")) && !url.startsWith(AerobiaApplication.mode.getBaseUrl())) {
                // A page from outside the app's own gets no bridges: the browser opens it
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // Same-site http(s) links and URLs with any other scheme reach this point and are
                // loaded by the WebView.
                openedInOtherApp = false;
            }
        }
        return openedInOtherApp;
    }

    public static void showConfirm(final Context context, final String msg, final JsResult jsResult) {
        if (AerobiaLog.isFileLoggingEnabled()) AerobiaLog.info("WebViewHelper", "JS confirm: " + msg);
        // Back-press or outside-touch cancellation reuses the prompt's dismiss listener, which
        // accepts a plain JsResult here.
        new AlertDialog.Builder(context).setTitle("Confirmation").setMessage(msg).setPositiveButton(android.R.string.ok, new ConfirmOkListener(jsResult)).setNegativeButton(android.R.string.cancel, new JsResultCancelListener(jsResult)).setOnCancelListener(new JsPromptDismissListener(jsResult)).create().show();
    }

}
