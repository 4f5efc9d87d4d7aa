package lv.scada.aerobia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.activity.SplashActivity;
import lv.scada.aerobia.auth.AuthInfo;
import lv.scada.aerobia.server.login.LoginLauncher;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import stubs.server.StubServer;

/** What a user does from the start: open screens, follow them, wait for the app's background work. */
public final class Screens {

    private static final AtomicInteger users = new AtomicInteger();

    private Screens() {
    }

    /** Starts the launcher activity as Android does and returns it once it has shown. */
    public static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("lv.scada.aerobia", SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Opens the screen that the given one started last, or returns null when it started none. */
    public static Activity next(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while the app's jobs run on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A user registered on the stand-in server: returns {email, password}. */
    public static String[] newUser() throws Exception {
        String email = "user" + users.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
        String password = "secret123";
        String form = "user[email]=" + URLEncoder.encode(email, "UTF-8") + "&user[password]=" + password
                + "&user[first_name]=Anna&user[last_name]=Berzina";
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.shared().getBaseUrl() + "en/api/sign_up").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() != 200) {
            throw new AssertionError("sign_up: " + c.getResponseCode());
        }
        c.getInputStream().close();
        return new String[] {email, password};
    }

    /** Logs a new user in through the app's own login path, as the login screen does. */
    public static String[] signIn() throws Exception {
        return signIn(newUser());
    }

    /** Logs the given user ({email, password}) in through the app's own login path. */
    public static String[] signIn(String[] user) throws Exception {
        final boolean[] done = new boolean[2];
        LoginLauncher.loginNewUser(AuthInfo.basic(user[0], user[1]), new Callback<WorkoutDetailRequest>() {
            @Override
            public void onResult(boolean success, String errorMessage) {
                done[0] = true;
            }

            @Override
            public void onResult(boolean success, WorkoutDetailRequest result) {
                done[0] = true;
                done[1] = success;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        if (!done[1]) {
            throw new AssertionError("login failed");
        }
        return user;
    }

    /**
     * Taps an item of the screen's action-bar menu, built as the window builds it: the item's own
     * click listener first, else the activity's onOptionsItemSelected.
     */
    public static void tapMenuItem(Activity activity, int itemId) throws Exception {
        Menu menu = ReflectionHelpers.callConstructor(Class.forName("com.android.internal.view.menu.MenuBuilder").asSubclass(Menu.class),
                ReflectionHelpers.ClassParameter.from(Context.class, activity));
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(itemId);
        if (item == null) {
            throw new AssertionError("no menu item " + itemId);
        }
        if (!menu.performIdentifierAction(itemId, 0)) {
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The visible texts of a screen, in order, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
