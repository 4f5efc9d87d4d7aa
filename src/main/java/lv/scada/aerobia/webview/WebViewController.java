/*
 * Declares what a web view screen offers the code driving it: loading and reloading URLs, tracking
 * the original and current URL, user agent and title, posting Messages, showing menu options and
 * progress, checking URLs against allowed lists, and fetching resources asynchronously as
 * WebViewResult.
 */
package lv.scada.aerobia.webview;

import android.os.Message;

import lv.scada.aerobia.activity.base.WorkoutMenuOption;
import lv.scada.aerobia.concurrent.job.JobResult;

public interface WebViewController {
    void reload();

    void sendMessage(final Message message);

    void setCurrentUrl(final String url);

    String getPageTitle();

    void loadUrl(final String url);

    String getOriginalUrl();

    void setUserAgent(final String userAgent);

    String getUrl();

    void setOriginalUrl(final String url);

    String getCurrentUrl();

    void loadResource(final String url, final JobResult<WebViewResult> listener);

    boolean isAllowedUrl(final String url, final String[] allowedUrls);

    void setMenuItems(final WorkoutMenuOption[] options);

    String getUserAgent();

    void updateProgress(final int progress);

    void setTitle2(final String title);

    boolean shouldOverrideUrl(final String url, final String[] allowedDomains);
}
