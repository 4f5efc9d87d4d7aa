/*
 * Collects free-text feedback and returns it to the caller as the "message" extra of a RESULT_OK
 * intent, with the user agent appended. Back and leave events pause AerobiaLifecycle, and onResume
 * resumes it.
 */
package lv.scada.aerobia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.OkActionActivity;
import lv.scada.aerobia.util.VersionInfo;

public class FeedbackActivity extends OkActionActivity {

    public FeedbackActivity() {
        super(R.string.feedback_txt_caption);
    }

    @Override
    protected void onOkAction() {
        Intent intent = new Intent();
        EditText editText = (EditText) findViewById(R.id.editText);
        // Example: the text "Nice" becomes "Nice[" followed by the user agent and "]".
        intent.putExtra("message", editText.getText().toString() + "[" + VersionInfo.getUserAgent() + "]");
        // Set the result and return
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the one in onOkAction, so leaving always slides to
        // the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        // Opens the keyboard together with the screen so typing can start at once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AerobiaLifecycle.getInstance().resumeLifecycle();
    }

    @Override
    protected void onUserLeaveHint() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onUserLeaveHint();
    }
}
