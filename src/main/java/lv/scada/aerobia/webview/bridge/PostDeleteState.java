/*
 * Immutable outcome of a post deletion for page scripts: the post id, whether the network was
 * available, whether the delete succeeded, and an error message.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

public class PostDeleteState {
    private final int postId;
    private final boolean hasInternet;
    private final boolean deleted;
    private final String errorMessage;


    public PostDeleteState(final int postId, final boolean hasInternet, final boolean deleted, final String errorMessage) {
        this.postId = postId;
        this.hasInternet = hasInternet;
        this.deleted = deleted;
        this.errorMessage = errorMessage;
    }

    @JavascriptInterface
    public String getErrorMessage() {
        return errorMessage;
    }

    @JavascriptInterface
    public int getPostId() {
        return postId;
    }

    @JavascriptInterface
    public boolean hasInternet() {
        return hasInternet;
    }

    @JavascriptInterface
    public boolean isDeleted() {
        return deleted;
    }

    @JavascriptInterface
    @Override
    public String toString() {
        // Fields are joined with commas and no spaces. Example: postId 3, hasInternet true,
        // deleted false and errorMessage null give WebViewPostRemovalResult {postId:
        // 3,hasInternet: true,deleted: false,errorMessage: null}.
        return "WebViewPostRemovalResult {" +
                "postId: " + postId + "," +
                "hasInternet: " + hasInternet + "," +
                "deleted: " + deleted + "," +
                "errorMessage: " + errorMessage +
                "}";
    }
}
