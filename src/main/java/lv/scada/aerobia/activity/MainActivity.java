/*
 * Entry screen that launches one of four sign-in or registration activities, all with request code
 * 1. When such a child returns RESULT_OK, onActivityResult opens TrainingActivity and finishes
 * this screen; any other result leaves the user here. An error message resource passed in the
 * intent is shown once in a MessageDialog.
 */
package lv.scada.aerobia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.AppFragmentActivity;
import lv.scada.aerobia.dialog.MessageDialog;

/**
 * Start screen with the login and registration options.
 */
public class MainActivity extends AppFragmentActivity {

    /**
     * The tag combines the class name and errorCode, for example the class name followed by
     * "#login_error_dialog".
     */
    private void showErrorDialog(int resId, String errorCode) {
        MessageDialog.newInstance(resId).show(getSupportFragmentManager(),
                getClass().getName() + "#" + errorCode);
    }

    public void handleClickFacebookLogin(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Facebook login");
        startActivityForResult(new Intent(this, FacebookLoginActivity.class), 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void handleClickLogin(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Login");
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void handleClickRegister(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Register");
        startActivityForResult(new Intent(this, RegistrationActivity.class), 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void handleClickVKLogin(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("VK login");
        startActivityForResult(new Intent(this, VKLoginActivity.class), 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is shared by all four launchers, so any successful login or registration
        // leads to the same screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, TrainingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        } else {
            // Only other request codes reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; finishing and then disposing of the service is the whole back
        // handling here.
        finish();
        AerobiaApplication.disposeService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        final Bundle bundle = getIntent().getExtras();
        // The extra holds a string resource id, not the text itself.
        if (bundle != null && bundle.containsKey("MAIN_ACTIVITY_ERROR_MESSAGE")) {
            showErrorDialog(bundle.getInt("MAIN_ACTIVITY_ERROR_MESSAGE"),
                    "login_error_dialog");
            // Removed from this activity's intent so that later reads of getIntent() no longer
            // find it.
            getIntent().removeExtra("MAIN_ACTIVITY_ERROR_MESSAGE");
        }
    }
}
