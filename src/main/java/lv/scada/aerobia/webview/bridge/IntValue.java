/*
 * Carries one post id to page scripts, with getPostId and a toString such as Post {postId: 12}.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

public class IntValue {
    private final int postId;

    public IntValue(int postId) {
        this.postId = postId;
    }

    @JavascriptInterface
    public int getPostId() {
        return postId;
    }

    @Override
    @JavascriptInterface
    public String toString() {
        final StringBuilder builder = new StringBuilder("Post {");
        builder.append("postId: ").append(postId);
        builder.append("}");
        return builder.toString();
    }
}
