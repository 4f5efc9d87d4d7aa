package lv.scada.aerobia.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Dismissing the dialog also cancels, so the page's prompt or confirm still receives an answer.
 */
class JsPromptDismissListener implements DialogInterface.OnCancelListener {
    private final JsResult result;

    JsPromptDismissListener(final JsResult result) {
        this.result = result;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        result.cancel();
    }
}
