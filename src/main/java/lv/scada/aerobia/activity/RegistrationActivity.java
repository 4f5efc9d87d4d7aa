/*
 * Sign-up screen that checks a name, email, password and confirmation, then sends them to the
 * server through RegisterLauncher.register with this activity as the callback. The form values
 * travel in a ProviderTokens object whose four fields carry the first name, last name, email and
 * password. The callback results are turned into handler messages, with what 0 for success and 1
 * for error. onRegistered and onRegistrationError then close the screen with RESULT_OK or show a
 * server-error dialog. The paused flag and onPause keep dialogs from being shown while the
 * activity is not in the foreground.
 */
package lv.scada.aerobia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.OkActionActivity;
import lv.scada.aerobia.auth.ProviderTokens;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.register.RegisterLauncher;
import lv.scada.aerobia.util.Strings;

public class RegistrationActivity extends OkActionActivity implements Callback<WorkoutDetailRequest> {
    private static final Pattern EMAIL_PATTERN = Pattern.compile(".+@.+\\.[a-z]+");
    private TextView nameField;
    private TextView emailField;
    private TextView passwordField;
    private TextView confirmField;
    private ProgressDialog progressDialog;
    AlertDialog errorDialog;
    private boolean paused;
    private final RegistrationHandler handler = new RegistrationHandler(this);

    public RegistrationActivity() {
        super(R.string.registration_txt_caption);
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a dialog and returns null. For
     * example, a 7-character password stops at the length check even if the confirmation differs.
     */
    private ProviderTokens validateForm(final String name, final String email, final String password, final String confirm) {
        final ProviderTokens result;
        if (Strings.isBlank(name)) {
            showFieldError(R.string.registration_error_all_fields_mandatory, nameField);
            result = null;
        } else if (Strings.isBlank(email)) {
            showFieldError(R.string.registration_error_all_fields_mandatory, emailField);
            result = null;
        } else if (!EMAIL_PATTERN.matcher(email).matches()) {
            showFieldError(R.string.registration_error_email_not_correct, emailField);
            result = null;
        } else if (Strings.isBlank(password)) {
            showFieldError(R.string.registration_error_all_fields_mandatory, passwordField);
            result = null;
        } else if (password.length() < 8) {
            showFieldError(R.string.registration_error_pass_min_length, passwordField);
            result = null;
        } else if (Strings.isBlank(confirm)) {
            showFieldError(R.string.registration_error_all_fields_mandatory, confirmField);
            result = null;
        } else if (!password.equals(confirm)) {
            showFieldError(R.string.registration_error_pass_not_match, confirmField);
            result = null;
        } else {
            if (!Strings.isBlank(name) && !Strings.isBlank(email) && !Strings.isBlank(password)) {
                Strings.isBlank(confirm);
            }
            // Splits on a single space and uses at most two parts. "anna maria x" drops "x", a
            // single word gives an empty last name, and a double space gives an empty last name.
            final String[] nameArray = name.split(" ");
            final String firstName = Strings.capitalize(nameArray[0].trim());
            final String lastName = Strings.capitalize(nameArray.length > 1 ? nameArray[1].trim() : "");

            final ProviderTokens tokens = new ProviderTokens();
            tokens.setAccessToken(firstName);
            tokens.setRefreshToken(lastName);
            tokens.setTokenSecret(email);
            tokens.setUserKey(password);
            result = tokens;
        }
        return result;
    }

    /**
     * Stored in errorDialog so that onPause can dismiss it.
     */
    private void showFieldError(final int messageId, final TextView view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_caption_error);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.global_button_ok, new RegistrationFocusListener(this, view));
        errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * The progress dialog is created once and reused on later attempts.
     */
    private void sendRegistration(final ProviderTokens tokens) {
        if (progressDialog == null) {
            initProgress();
        }
        progressDialog.show();
        RegisterLauncher.register(tokens, this);
    }

    private void initProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(R.string.global_progress_loading));
        progressDialog.setCancelable(false);
    }

    /**
     * The progress dialog is hidden rather than dismissed. It exists because sendRegistration
     * creates it before the request starts.
     */
    final void onRegistered() {
        progressDialog.hide();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The error dialog is built even while paused but shown only when not paused.
     */
    final void onRegistrationError() {
        progressDialog.hide();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_caption_error);
        builder.setMessage(R.string.registration_error_server);
        builder.setPositiveButton(R.string.global_button_ok, new RegistrationDismissListener(this));
        if (!paused) {
            errorDialog = builder.create();
            errorDialog.show();
        }
    }

    @Override
    protected void onOkAction() {
        final CharSequence nameSequence = nameField.getText();
        final CharSequence emailSequence = emailField.getText();
        final CharSequence passwordSequence = passwordField.getText();
        final CharSequence confirmSequence = confirmField.getText();
        // A null CharSequence becomes an empty string, so validateForm reports that field as
        // blank.
        final String nameText = nameSequence == null ? "" : nameSequence.toString();
        final String emailText = emailSequence == null ? "" : emailSequence.toString();
        final String passwordText = passwordSequence == null ? "" : passwordSequence.toString();
        final String confirmText = confirmSequence == null ? "" : confirmSequence.toString();
        final ProviderTokens result = validateForm(nameText, emailText, passwordText, confirmText);
        if (result != null) {
            sendRegistration(result);
        }
    }

    @Override
    public void onResult(final boolean modified, final String error) {
        AerobiaLog.warn("RegistrationActivity", "Error during registration: " + error);
        final Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onResult(final boolean modified, final WorkoutDetailRequest newValue) {
        final Message message = Message.obtain();
        message.what = 0;
        handler.sendMessage(message);
    }

    public void handleClickTerms(final View view) {
        // Records a tracker event before opening the terms screen.
        AerobiaApplication.getTracker().sendPlainEvent("Open terms of service");
        final Intent intent = new Intent(this, TermsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity);
        nameField = (TextView) findViewById(R.id.registration_fieldName);
        emailField = (TextView) findViewById(R.id.registration_fieldEmail);
        passwordField = (TextView) findViewById(R.id.registration_fieldPassword);
        confirmField = (TextView) findViewById(R.id.registration_fieldPasswordConfirmation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (errorDialog != null) {
            errorDialog.dismiss();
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
