/*
 * Dialog button listener that closes the dialog and ends FacebookLoginActivity with
 * RESULT_CANCELED, so the activity that started it receives a cancelled result.
 */
package lv.scada.aerobia.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * On cancel button click listener.
 */
class CancelClickListener3 implements DialogInterface.OnClickListener {
    private final FacebookLoginActivity activity;

    CancelClickListener3(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
