/*
 * Cancels the page's pending JavaScript prompt when the dialog button it is attached to is
 * clicked, whichever button that is.
 */
package lv.scada.aerobia.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
    private final JsPromptResult result;

    JsPromptCancelListener(final JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        result.cancel();
    }
}
