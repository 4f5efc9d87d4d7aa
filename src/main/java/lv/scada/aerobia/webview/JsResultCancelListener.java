/*
 * Cancels a pending JavaScript dialog result when the dialog button it is attached to is clicked,
 * ignoring which button it was.
 */
package lv.scada.aerobia.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsResultCancelListener implements DialogInterface.OnClickListener {
    private final JsResult result;

    JsResultCancelListener(final JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        result.cancel();
    }
}
