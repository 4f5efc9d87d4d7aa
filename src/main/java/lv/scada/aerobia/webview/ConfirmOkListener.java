/*
 * Dialog click handler that confirms a held JsResult; WebViewHelper.showConfirm attaches it to the
 * positive button, so the page's confirm call is answered as accepted.
 */
package lv.scada.aerobia.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the {@link JsResult} of a JavaScript confirm dialog.
 */
class ConfirmOkListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    ConfirmOkListener(final JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        result.confirm();
    }

}
