/*
 * Signs in with e-mail and password. onOkAction checks both fields and either shows the
 * missing-data dialog, or shows a progress dialog and starts LoginLauncher with this activity as
 * the callback. The two onResult overloads post what 0 or what 1 messages to LoginActivityHandler.
 * onLoginSuccess returns RESULT_OK, which MainActivity treats as a successful login, and onPause
 * dismisses any open dialogs.
 */
package lv.scada.aerobia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.EditText;

import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.OkActionActivity;
import lv.scada.aerobia.auth.AuthInfo;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.login.LoginLauncher;
import lv.scada.aerobia.util.Strings;

/**
 * Login with Aerobia e-mail and password activity.
 */
public class LoginActivity extends OkActionActivity implements Callback<WorkoutDetailRequest> {

    /**
     * Holds the last dialog shown so onPause can dismiss it.
     */
    AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    EditText emailField;
    EditText passwordField;
    private final LoginActivityHandler handler = new LoginActivityHandler(this);
    /**
     * Set in onPause, cleared in onResume; while true, showError builds no dialog.
     */
    private boolean paused;

    public LoginActivity() {
        super(R.string.login_txt_caption);
    }

    /**
     * Hides the progress dialog, so login must already have created it. A null text falls back to
     * the generic unable-to-login message.
     */
    void showError(String errorText) {
        progressDialog.hide();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_caption_error);
        if (errorText == null) {
            builder.setMessage(R.string.login_message_unalbe_to_login);
        } else {
            builder.setMessage(errorText);
        }
        builder.setPositiveButton(R.string.global_button_ok, new LoginErrorClickListener(this));
        if (!paused) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * The click listener receives the values that were entered.
     */
    private void showOutOfDataDialog(String email, String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_caption_error);
        builder.setMessage(R.string.login_message_out_of_data);
        builder.setPositiveButton(R.string.global_button_ok, new OutOfDataClickListener(this, password, email));
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(R.string.global_progress_loading));
        progressDialog.setCancelable(false);
    }

    /**
     * The progress dialog is created once and reused by later attempts. It is not cancelable, so
     * it stays up until a result hides it.
     */
    private void login(String email, String password) {
        if (progressDialog == null) {
            createProgressDialog();
        }
        progressDialog.show();
        LoginLauncher.loginNewUser(AuthInfo.basic(email, password), this);
    }

    /**
     * RESULT_OK makes MainActivity open TrainingActivity and finish itself.
     */
    final void onLoginSuccess() {
        progressDialog.hide();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onOkAction() {
        CharSequence emailValue = emailField.getText();
        CharSequence passwordValue = passwordField.getText();
        // Null field text is treated as empty, so the blank check below catches it.
        final String email = (emailValue == null ? "" : emailValue.toString());
        final String password = (passwordValue == null ? "" : passwordValue.toString());
        if (Strings.isBlank(email) || Strings.isBlank(password)) {
            showOutOfDataDialog(email, password);
        } else {
            login(email, password);
        }
    }

    @Override
    public void onResult(boolean result, String data) {
        AerobiaLog.warn("LoginActivity", "Error during login: " + data);
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle b = new Bundle();
        b.putString("errorMessage", !result ?
            getString(R.string.login_message_no_internet) : data);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    @Override
    public void onResult(boolean result, WorkoutDetailRequest data) {
        Message msg = Message.obtain();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        emailField = (EditText) findViewById(R.id.login_fieldEmail);
        passwordField = (EditText) findViewById(R.id.login_fieldPassword);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Both dialogs are dismissed so that neither stays attached to the window being left.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }
}
