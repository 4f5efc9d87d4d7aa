package lv.scada.aerobia.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Dismissing the dialog also cancels, so the page's prompt still receives an answer.
 */
class JsPromptDismissListener implements DialogInterface.OnCancelListener {
    private final JsPromptResult result;

    JsPromptDismissListener(final JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        result.cancel();
    }
}
