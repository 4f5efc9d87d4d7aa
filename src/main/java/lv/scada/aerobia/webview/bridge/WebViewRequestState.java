/*
 * Read-only view of a TrainingRemovalResult for page scripts. Each getter reads through to the
 * wrapped result when it is called, so scripts see whatever that object holds at that moment.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import lv.scada.aerobia.model.TrainingRemovalResult;

public class WebViewRequestState {
    private final TrainingRemovalResult removalResult;


    /**
     * The result is not checked for null, so a null result makes every getter and toString throw.
     */
    public WebViewRequestState(final TrainingRemovalResult removalResult) {
        this.removalResult = removalResult;
    }

    @JavascriptInterface
    public String getErrorMessage() {
        return removalResult.getErrorMessage();
    }

    @JavascriptInterface
    public int getTrainingId() {
        return removalResult.getTrainingId();
    }

    @JavascriptInterface
    public int getUserId() {
        return removalResult.getUserId();
    }

    @JavascriptInterface
    public int getWorkoutId() {
        return removalResult.getWorkoutId();
    }

    @JavascriptInterface
    public boolean hasInternet() {
        return removalResult.isInternetAvailable();
    }

    @JavascriptInterface
    public boolean isDeleted() {
        return removalResult.isDeleted();
    }

    @JavascriptInterface
    @Override
    public String toString() {
        // Returns the wrapped result's own text unchanged.
        return removalResult.toString();
    }
}
