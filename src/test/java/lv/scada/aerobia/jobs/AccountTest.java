/*
 * Robolectric scenario tests for getting a user in and out of the app: launching with or without a
 * stored user, email sign-in, registration with its form checks, Facebook and VK logins, and
 * logout or shutdown from the sliding menu. Each test drives real activities through the Screens
 * helpers against the shared StubServer, then checks UserContext for who is logged in and by which
 * auth type. The private helpers click views, type into fields, read or wait for the latest alert
 * dialog, hand results back from finished screens and feed the VK WebView its redirect. The
 * social-login tests both end with the shared restart-and-401 check.
 */
package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.DeviceServices;
import lv.scada.aerobia.R;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.activity.MainActivity;
import lv.scada.aerobia.activity.TermsActivity;
import lv.scada.aerobia.activity.TrainingActivity;
import lv.scada.aerobia.auth.AuthType;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.server.response2.ResponseUtils;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Start, log in, register, Facebook, VK, log out, shut down. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    @Test
    public void startWithoutUserOpensMainScreen() {
        // With no user stored, the screen the launch leads to must be the main one.
        Activity next = Screens.next(Screens.launch());
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void startWithStoredUserLogsInAgainAndOpensTraining() throws Exception {
        // With a user signed in beforehand, the screen after the splash must be training.
        Screens.signIn();
        assertTrue(UserContext.isLoggedIn());
        assertEquals(TrainingActivity.class, Screens.afterSplash().getClass());
    }

    @Test
    public void logInWithEmailAndPasswordTellsEmptyFieldAndWrongPassword() throws Exception {
        String[] user = Screens.newUser();
        Activity main = Screens.next(Screens.launch());
        Activity login = open(main, R.string.layout_login);
        // OK with both fields empty must show the out-of-data message, and confirming it must put
        // the focus on the email field.
        ok(login);
        assertEquals(login.getString(R.string.login_message_out_of_data), dialogMessage());
        clickDialogOk();
        assertTrue(login.findViewById(R.id.login_fieldEmail).hasFocus());

        type(login, R.id.login_fieldEmail, user[0]);
        type(login, R.id.login_fieldPassword, "wrong-password");
        // the user leaves the screen and comes back before trying
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(login);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(login);
        ok(login);
        // the stand-in refuses with HTTP 401, whose text the screen does not read: it tells its own
        waitForDialog(login.getString(R.string.login_message_unalbe_to_login));
        // The refused attempt must leave no one logged in, so the later success is not left over
        // from it.
        assertFalse(UserContext.isLoggedIn());

        type(login, R.id.login_fieldPassword, user[1]);
        ok(login);
        // returnTo waits for the login screen to finish with RESULT_OK and hands its result to
        // main, which must then open training; the stored auth must be BASIC.
        assertEquals(TrainingActivity.class, returnTo(main, login).getClass());
        assertEquals(user[0], UserContext.getUser().getEmail());
        assertEquals(AuthType.BASIC, UserContext.loadAuthInfo().getType());
    }

    @Test
    public void registerChecksTheFormShowsTermsAndSignsUp() throws Exception {
        Activity main = Screens.next(Screens.launch());
        Activity form = open(main, R.string.layout_register);
        // Each row is name, email, password, confirmation and the expected message. A row's
        // message shows which check wins when several fields are at fault: for example, a
        // 7-character password with an empty confirmation gives the length error, not the
        // mandatory-field one.
        String[][] cases = {
            {" ", "", "", "", form.getString(R.string.registration_error_all_fields_mandatory)},
            {"anna berzina", "", "", "", form.getString(R.string.registration_error_all_fields_mandatory)},
            {"anna berzina", "anna@example", "", "", form.getString(R.string.registration_error_email_not_correct)},
            {"anna berzina", "anna@example.com", "", "", form.getString(R.string.registration_error_all_fields_mandatory)},
            {"anna berzina", "anna@example.com", "secret1", "", form.getString(R.string.registration_error_pass_min_length)},
            {"anna berzina", "anna@example.com", "secret123", "", form.getString(R.string.registration_error_all_fields_mandatory)},
            {"anna berzina", "anna@example.com", "secret123", "secret124", form.getString(R.string.registration_error_pass_not_match)},
        };
        int[] fields = {R.id.registration_fieldName, R.id.registration_fieldEmail, R.id.registration_fieldPassword,
            R.id.registration_fieldPasswordConfirmation};
        // Every field is retyped for each row, so nothing carries over from the row before.
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(form, fields[i], c[i]);
            }
            ok(form);
            // The assertion message names the confirmation and the password, so a failing row can
            // be found.
            assertEquals(c[3] + "/" + c[2], c[4], dialogMessage());
        }
        // OK on the error dialog moves the focus to the field at fault
        clickDialogOk();
        // The last row was the mismatch, so the field at fault is the confirmation.
        assertTrue(form.findViewById(R.id.registration_fieldPasswordConfirmation).hasFocus());

        // an e-mail already taken: the server refuses
        type(form, R.id.registration_fieldEmail, Screens.newUser()[0]);
        // The last row left secret124 in the confirmation; making it match gives a valid form, so
        // the request reaches the server.
        type(form, R.id.registration_fieldPasswordConfirmation, "secret123");
        ok(form);
        // The refusal comes back from the server, so the dialog is polled through Screens.waitFor
        // rather than read once.
        waitForDialog(form.getString(R.string.registration_error_server));

        // Terms opens from the registration form, which keeps its fields for the final sign-up
        // below.
        Activity terms = open(form, R.string.layout_terms);
        assertEquals(TermsActivity.class, terms.getClass());
        WebView page = (WebView) terms.findViewById(R.id.terms_webView);
        assertEquals(StubServer.shared().getBaseUrl() + AerobiaApplication.getServer().getLanguage() + "/api/terms_of_service",
            Shadows.shadowOf(page).getLastLoadedUrl());

        String email = "anna" + System.nanoTime() + "@example.com";
        type(form, R.id.registration_fieldEmail, email);
        ok(form);
        assertEquals(TrainingActivity.class, returnTo(main, form).getClass());
        assertEquals(email, UserContext.getUser().getEmail());
        // The name typed in lower case must come back split into a capitalised first and last
        // name.
        assertEquals("Anna", UserContext.getUser().getFirstName());
        assertEquals("Berzina", UserContext.getUser().getLastName());
    }

    @Test
    public void facebookLoginNeedsTheSignInAndStaysAfterRestartAnd401() throws Exception {
        Activity main = Screens.next(Screens.launch());
        // With no test account set, the Facebook screen must show the failure message and finish
        // after OK, with no one logged in.
        Activity failed = open(main, R.string.login_fb_txt_caption);
        waitForDialog("Log in attempt failed: no Facebook account is available");
        clickDialogOk();
        assertTrue(failed.isFinishing());
        assertFalse(UserContext.isLoggedIn());

        // The test account gives the next attempt an id and a token; that id later shows as the
        // user's last name.
        Session.setTestAccount("100200300", "fb-token-1");
        Activity facebook = open(main, R.string.login_fb_txt_caption);
        assertEquals(TrainingActivity.class, returnTo(main, facebook).getClass());
        assertEquals(AuthType.FACEBOOK, UserContext.loadAuthInfo().getType());
        assertEquals("100200300", UserContext.getUser().getLastName());
        logsInAgainAfterRestartAnd401();
    }

    @Test
    public void vkLoginByRedirectCodeTellsErrorAndStaysAfterRestartAnd401() throws Exception {
        Activity main = Screens.next(Screens.launch());
        Activity failed = open(main, R.string.login_vk_txt_caption);
        // For an error redirect, the dialog must show the decoded error_description.
        redirect(failed, "error=access_denied&error_description=User%20denied%20your%20request");
        waitForDialog("User denied your request");
        clickDialogOk();
        assertTrue(failed.isFinishing());
        assertFalse(UserContext.isLoggedIn());

        Activity vk = open(main, R.string.login_vk_txt_caption);
        // A code redirect must sign in, store the VKNOTAKTE auth type and show the code as the
        // user's last name.
        redirect(vk, "code=vk-code-7");
        assertEquals(TrainingActivity.class, returnTo(main, vk).getClass());
        assertEquals(AuthType.VKNOTAKTE, UserContext.loadAuthInfo().getType());
        assertEquals("vk-code-7", UserContext.getUser().getLastName());
        logsInAgainAfterRestartAnd401();
    }

    @Test
    public void logoutFromSlidingMenuReturnsToMainScreen() throws Exception {
        Screens.signIn();
        Activity training = Screens.afterSplash();
        // Offset 0 clicks the logout row itself.
        menuRow(training, R.string.layout_logout, 0);
        assertEquals(MainActivity.class, Screens.opened(training).getClass());
        assertTrue(training.isFinishing());
        assertFalse(UserContext.isLoggedIn());
        assertEquals(AuthType.NONE, UserContext.loadAuthInfo().getType());
    }

    @Test
    public void shutdownFromSlidingMenuStopsTheService() throws Exception {
        Screens.signIn();
        Activity training = Screens.afterSplash();
        // the blank row above logout and shutdown does nothing
        menuRow(training, R.string.main_menu_caption_shutdown, -2);
        assertFalse(training.isFinishing());
        menuRow(training, R.string.main_menu_caption_shutdown, 0);
        assertTrue(training.isFinishing());
        // The service stops itself after the screen finishes, so this polls.
        Screens.waitFor(() -> Shadows.shadowOf(DeviceServices.service()).isStoppedBySelf());
    }

    /** The stored login opens training again after a restart, and again after the server ends its token. */
    private static void logsInAgainAfterRestartAnd401() throws Exception {
        int userId = UserContext.getUserId();
        // resetCache drops the in-memory login, so the splash must sign in again from the stored
        // auth and reach the same user id.
        UserContext.resetCache();
        assertEquals(TrainingActivity.class, Screens.afterSplash().getClass());
        assertEquals(userId, UserContext.getUserId());

        String token = UserContext.getUser().getAuthenticationToken();
        StubServer.shared().expireToken(token);
        assertTrue(ResponseUtils.isSuccess(AerobiaApplication.getServer().getSportList()));
        assertNotEquals(token, UserContext.getUser().getAuthenticationToken());
        assertEquals(userId, UserContext.getUserId());
    }

    /** Drives the VK screen's WebView client with the redirect the VK dialog sends back. */
    private static void redirect(Activity vk, String query) {
        WebView web = (WebView) vk.findViewById(R.id.vkview);
        // The VK screen must have loaded the authorize page; its redirect_uri is where the dialog
        // would send the user back, and the query is appended to it.
        String authorize = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(authorize, authorize.startsWith("https://api.vk.com/oauth/authorize?"));
        String url = Uri.parse(authorize).getQueryParameter("redirect_uri") + "?" + query;
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // When the client does not take the URL over itself, the page start and finish callbacks
        // are called instead, as a WebView would call them while loading it.
        if (!client.shouldOverrideUrlLoading(web, url)) {
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
        }
    }

    /** Opens the sliding menu from the action bar icon and clicks the row the given number of rows from the one with the given title. */
    private static void menuRow(Activity screen, int title, int offset) {
        // android.R.id.home is the action bar icon; idling the main looper lets the menu lay out
        // its rows before they are searched.
        Shadows.shadowOf(screen).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        View row = Screens.find(screen.getWindow().getDecorView(), screen.getString(title));
        // The found view may be a text inside a row layout, so parents are climbed until the
        // direct child of the ListView; a view with no ListView above it ends in an exception.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // getPositionForView gives the row's adapter position and the offset moves from it, for
        // example -2 for two rows up. getChildAt counts visible children, which match adapter
        // positions while the list shows its first row.
        int position = list.getPositionForView(row) + offset;
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Clicks the view showing the given text and opens the screen it starts. */
    private static Activity open(Activity from, int text) {
        Screens.click(from, from.getString(text));
        return Screens.next(from);
    }

    /** Waits until the screen has finished, hands its result back to the caller, and opens what that starts. */
    private static Activity returnTo(Activity caller, final Activity screen) throws Exception {
        // The screen is polled until it finishes, and it must have set RESULT_OK before its result
        // is handed back.
        Screens.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Screens.returnResult(screen, caller);
        return Screens.next(caller);
    }

    private static void clickDialogOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, such as the focus change.
        ShadowLooper.idleMainLooper();
    }

    private static void ok(Activity screen) {
        screen.findViewById(R.id.menu_item_ok).performClick();
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A missing or hidden dialog gives null, so a dismissed dialog never matches an expected
        // message.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    private static void waitForDialog(final String message) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(dialogMessage());
            }

            @Override
            public String toString() {
                // Describes the condition with the expected and the currently shown message, for a
                // readable failure.
                return "dialog \"" + message + "\", shown: " + dialogMessage();
            }
        });
    }
}
