/*
 * Drives the app from the test thread through Robolectric: launch and next build activities from
 * the intents the app starts, waitFor and tickUntil idle the main looper while the app's threads
 * work, newUser and signIn set up accounts, and the find, texts and menu helpers read and tap what
 * a screen shows. Actions that can post work idle the main looper before returning, so callers see
 * their effects.
 */
package lv.scada.aerobia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lv.scada.aerobia.activity.SplashActivity;
import lv.scada.aerobia.auth.AuthInfo;
import lv.scada.aerobia.server.login.LoginLauncher;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.webview.DataHolderRegistry;
import lv.scada.aerobia.webview.bridge.JsResult2;

/** What a user does from the start: open screens, follow them, wait for the app's background work. */
public final class Screens {

    /**
     * Counts users made in this class loader; each test runs in its own sandbox, so this restarts
     * per test, which is why newUser also adds System.nanoTime.
     */
    private static final AtomicInteger users = new AtomicInteger();

    private Screens() {
    }

    /** Starts the launcher activity as Android does and returns it once it has shown. */
    public static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("lv.scada.aerobia", SplashActivity.class.getName());
        // setup runs create, start, postCreate and resume and makes the activity visible, so the
        // returned screen has shown.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Opens the screen that the given one started last, or returns null when it started none. */
    public static Activity next(Activity from) {
        // Idled first so intents started from posted work are already queued.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the intent off the queue, so a second call returns the
        // following start, or null.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The class comes from the intent's component name; an unknown class fails the test
            // with AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the given screen has opened another (the app's jobs run meanwhile) and returns that one. */
    public static Activity opened(final Activity from) throws Exception {
        // A one-element array lets the anonymous Callable hand back the screen, since it can only
        // capture effectively final locals.
        final Activity[] next = new Activity[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = next(from)) != null;
            }
        });
        return next[0];
    }

    /** Starts the app from the launcher and returns the screen it goes on to (main or training). */
    public static Activity afterSplash() throws Exception {
        return opened(launch());
    }

    /** Picks the given row of the training screen's sliding menu and opens the screen it starts. */
    public static Activity fromMenu(Activity training, int row) {
        ListFragment menu = (ListFragment) ((FragmentActivity) training).getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        // Clicks with a null row view; the row index is also passed as the item id.
        menu.getListView().performItemClick(null, row, row);
        return next(training);
    }

    /** Runs the main looper until the condition holds, while the app's jobs run on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Step 0 runs due tasks without moving the clock; the last idle runs what the final check
        // posted.
        tickUntil(condition, 0, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** As waitFor, with the app's clock moved on by the step each time round. */
    public static void tickUntil(Callable<Boolean> condition, long step, TimeUnit unit) throws Exception {
        // A 15-second wall-clock limit; the app clock moves only by step per round, so with a step
        // of 1 s a 5 s timer becomes due after about five rounds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + condition);
            }
            ShadowLooper.idleMainLooper(step, unit);
            // The short sleep gives the app's background threads time between rounds.
            Thread.sleep(10);
        }
    }

    /** A user registered on the stand-in server: returns {email, password}. */
    public static String[] newUser() throws Exception {
        // Example: the third call gives user3- followed by the nanosecond clock; the counter alone
        // would repeat across sandboxes while the shared server keeps every account.
        String email = "user" + users.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
        String password = "secret123";
        // Only the email is URL-encoded, turning @ into %40; the fixed password and names need no
        // encoding.
        String form = "user[email]=" + URLEncoder.encode(email, "UTF-8") + "&user[password]=" + password
                + "&user[first_name]=Anna&user[last_name]=Berzina";
        StandIn.send("POST", "en/api/sign_up", form);
        return new String[] {email, password};
    }

    /** Logs a new user in through the app's own login path, as the login screen does. */
    public static String[] signIn() throws Exception {
        return signIn(newUser());
    }

    /** Logs the given user ({email, password}) in through the app's own login path. */
    public static String[] signIn(String[] user) throws Exception {
        // done[0] marks any answer and done[1] success; the error-message overload leaves success
        // false, so that answer ends in the AssertionError below.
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
        Menu menu = menu(activity);
        // A fresh menu is built on each call, so items reflect the activity's current state.
        MenuItem item = menu.findItem(itemId);
        if (item == null) {
            throw new AssertionError("no menu item " + itemId);
        }
        // performIdentifierAction returns true when the item handled itself, for instance through
        // its own listener; otherwise the window route is taken, which reaches
        // onOptionsItemSelected.
        if (!menu.performIdentifierAction(itemId, 0)) {
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The screen's action-bar menu, built as the window builds it. */
    public static Menu menu(Activity activity) throws Exception {
        // MenuBuilder is an internal platform class, so it is made by reflection, with the
        // activity as its context.
        Menu menu = ReflectionHelpers.callConstructor(Class.forName("com.android.internal.view.menu.MenuBuilder").asSubclass(Menu.class),
                ReflectionHelpers.ClassParameter.from(Context.class, activity));
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Preparing after creating lets onPrepareOptionsMenu hide or disable items as a real
        // window would.
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Taps the visible view that shows the given text. */
    public static void click(Activity activity, String text) {
        // The search starts at this window's decor view, so text shown in a dialog's own window is
        // not found.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // performClick calls the listener synchronously; the idle afterwards runs anything it
        // posted.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first visible view, the given one or one in it, that shows the text (a String) or is of the type (a Class); or null. */
    public static View find(View view, Object textOrType) {
        // A hidden or gone view ends the search of its whole subtree, so a visible child under a
        // hidden parent is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // && binds tighter than ||, so there are two tests: a TextView whose characters equal a
        // String, or a view that is an instance of a Class.
        if (view instanceof TextView && textOrType instanceof String && ((String) textOrType).contentEquals(((TextView) view).getText())
                || textOrType instanceof Class && ((Class<?>) textOrType).isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are tried in order, depth first, so the earliest match in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), textOrType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    public static void returnResult(Activity screen, Activity caller) {
        // The screen must have called finish before its result is passed on.
        if (!screen.isFinishing()) {
            throw new AssertionError(screen + " has not finished");
        }
        // The screen's own intent serves as the request, so it must be the intent the caller
        // started, as next and opened build it; Robolectric finds the request code by that intent.
        Shadows.shadowOf(caller).receiveResult(screen.getIntent(), Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The page that a hybrid screen shows in its WebView. */
    public static ShadowWebView page(Activity screen) {
        return Shadows.shadowOf((WebView) screen.findViewById(R.id.webView));
    }

    /**
     * Runs the step and waits for the app to call the page's callback with a data holder id; returns
     * what the page reads from the holder.
     */
    public static JsResult2 result(final ShadowWebView page, String callback, Step step) throws Exception {
        // Recording the last URL first keeps an earlier callback from counting as this step's
        // result.
        final String before = page.getLastLoadedUrl();
        final String prefix = "javascript:" + callback + "(aerobiaDataHolder.getAndRelease(";
        step.run();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = page.getLastLoadedUrl();
                return url != null && !url.equals(before) && url.startsWith(prefix);
            }
        });
        // Example: callback onData and id 12 load
        // javascript:onData(aerobiaDataHolder.getAndRelease(12)); after the prefix 12)) is left,
        // and removing )) leaves 12.
        int dataId = Integer.parseInt(page.getLastLoadedUrl().substring(prefix.length()).replace("))", ""));
        // The registry the app added under the name aerobiaDataHolder is taken from the shadow and
        // asked for the id the page would have used.
        return ((DataHolderRegistry) page.getJavascriptInterface("aerobiaDataHolder")).getAndRelease(dataId);
    }

    /** What a test does at the moment a shared step says. */
    public interface Step {
        /**
         * May throw any Exception, so test steps need no try blocks.
         */
        void run() throws Exception;
    }

    /** The visible texts of a screen, in order, one per line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), '\n');
    }

    /** A list row's visible texts, as its adapter draws it, on one line. */
    public static String row(ListView list, int position) {
        // A null convert view makes the adapter build a fresh row; trim drops the separator after
        // its last text, so texts 5 km and 30 min give "5 km 30 min".
        return texts(list.getAdapter().getView(position, null, list), ' ').trim();
    }

    /** The visible texts of the view and the views in it, in order, each followed by the separator. */
    public static String texts(View view, char separator) {
        StringBuilder out = new StringBuilder();
        collect(view, separator, out);
        return out.toString();
    }

    /**
     * Pre-order: a view's own text comes before its children's; empty TextViews and whole hidden
     * subtrees add nothing, and Buttons count because they are TextViews.
     */
    private static void collect(View view, char separator, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(separator);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), separator, out);
            }
        }
    }
}
