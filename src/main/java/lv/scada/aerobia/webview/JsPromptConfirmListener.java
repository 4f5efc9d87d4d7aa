/*
 * Confirms the page's pending JavaScript prompt with the text typed into prompt_input_field, which
 * must exist inside the given dialog view. An empty field confirms with an empty string.
 */
package lv.scada.aerobia.webview;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import lv.scada.aerobia.R;

class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    private final View dialogView;
    private final JsPromptResult result;

    JsPromptConfirmListener(final View dialogView, final JsPromptResult result) {
        this.dialogView = dialogView;
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final String value = ((EditText) dialogView.findViewById(R.id.prompt_input_field)).getText().toString();
        result.confirm(value);
    }
}
