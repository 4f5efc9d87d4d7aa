package lv.scada.aerobia.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog that the user cannot cancel.
 */
public class LoginProgressDialog extends ProgressDialog {
    public LoginProgressDialog(Context context) {
        super(context);
        // Neither back nor a touch outside dismisses it; it closes only when code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
