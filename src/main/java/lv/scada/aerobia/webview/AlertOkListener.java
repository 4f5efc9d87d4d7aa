/*
 * Dialog click handler that confirms a held JsResult; WebViewHelper.showAlert attaches it as the
 * single OK button of the JavaScript alert dialog.
 */
package lv.scada.aerobia.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Listener for {@link JsResult} confirmation.
 */
class AlertOkListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    AlertOkListener(final JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        result.confirm();
    }

}
