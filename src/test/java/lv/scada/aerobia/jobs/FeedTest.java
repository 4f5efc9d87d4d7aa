package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;
import java.io.FileOutputStream;
import lv.scada.aerobia.activity.PostAddActivity;
import lv.scada.aerobia.activity.base.WorkoutMenuOption;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.webview.DataHolderRegistry;
import lv.scada.aerobia.webview.WebViewJsInterface;
import lv.scada.aerobia.webview.bridge.IntValue;
import lv.scada.aerobia.webview.bridge.JsResult2;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.R;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.model.AppMode;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 20-22: the activity feed, posts with photos, images and galleries. */
@RunWith(AppTestRunner.class)
public class FeedTest {

    @Test
    public void exploreHybrid() throws Exception {
        String[] user = Screens.newUser();
        String token = token(user);
        int w = upload(token, 1, "2024-03-10T12:00:00Z", "5.5", "1800");
        int p = post(token, "Hello feed");
        Screens.signIn(user);
        androidContentHandlers();
        Activity feed = openFeed();
        System.out.println("FEED " + feed.getClass());
        ShadowWebView page = Shadows.shadowOf((WebView) feed.findViewById(R.id.webView));
        System.out.println("URL " + page.getLastLoadedUrl());
        WebViewJsInterface aerobia = (WebViewJsInterface) page.getJavascriptInterface("aerobia");
        aerobia.setMetaParamType("app_type");
        aerobia.setMetaParamTitle("app_title");
        aerobia.setMetaParamTag("app_tag");
        aerobia.setMetaParamMenu("app_menu");
        aerobia.setEventCallback("onAppEvent");
        aerobia.getWorkoutList(1, false, "onWorkoutList");
        JsResult2 r = result(page, "onWorkoutList");
        System.out.println("LIST " + r.getRaw());
        aerobia.execute(StubServer.shared().getBaseUrl() + aerobia.getLanguage() + "/api/activities?authentication_token=" + aerobia.getToken() + "&page=1", "onFeed");
        r = result(page, "onFeed");
        System.out.println("FEEDXML " + r.isValid() + " " + r.getUTF8String());
        Screens.tapMenuItem(feed, R.id.menu_item_refresh);
        System.out.println("REFRESH " + page.getLastLoadedUrl());
        aerobia.createOptionsMenu(new String[] {"edit_workout_post", "delete_workout"});
        Screens.waitFor(() -> true);
        Screens.tapMenuItem(feed, WorkoutMenuOption.delete_workout.ordinal());
        System.out.println("OPT " + page.getLastLoadedUrl());
        aerobia.showMap(UserContext.getUserId(), w, "Бег");
        Screens.waitFor(() -> true);
        Intent map = Shadows.shadowOf(feed).getNextStartedActivity();
        System.out.println("MAP " + map + " " + map.getBundleExtra("data"));
        aerobia.openWindow("index.html?app_title=X&app_menu=refresh#/users/1/workouts/2");
        Screens.waitFor(() -> true);
        Intent win = Shadows.shadowOf(feed).getNextStartedActivity();
        System.out.println("WIN " + win + " " + win.getExtras());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        while (Shadows.shadowOf(feed).getNextStartedActivityForResult() != null) { }
        aerobia.addPost("onPostSaved");
        Screens.waitFor(() -> true);
        ShadowActivity.IntentForResult add = Shadows.shadowOf(feed).getNextStartedActivityForResult();
        System.out.println("ADD " + add.intent + " " + add.requestCode);
        PostAddActivity adding = Robolectric.buildActivity(PostAddActivity.class, add.intent).setup().get();
        ((EditText) adding.findViewById(R.id.postEditText)).setText("My run");
        Screens.tapMenuItem(adding, R.id.menu_item_add_photo);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + Shadows.shadowOf(choose).getTitle());
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> true);
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(adding).getNextStartedActivityForResult();
        System.out.println("CAMERA " + camera.intent + " " + camera.intent.getExtras());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(out.getPath()), Color.RED);
        Shadows.shadowOf(adding).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        LinearLayout holder = (LinearLayout) adding.findViewById(R.id.photoHolder);
        System.out.println("PHOTOS " + holder.getChildCount());
        Screens.tapMenuItem(adding, R.id.menu_item_add_photo);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(() -> true);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(adding).getNextStartedActivityForResult();
        System.out.println("PICK " + pick.intent);
        File g = new File(adding.getFilesDir(), "gallery.jpg");
        jpeg(g, Color.BLUE);
        Gallery.path = g.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        Shadows.shadowOf(adding).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        System.out.println("PHOTOS " + holder.getChildCount());
        Screens.tapMenuItem(adding, R.id.menu_item_send_post);
        Screens.waitFor(() -> adding.isFinishing());
        Intent res = Shadows.shadowOf(adding).getResultIntent();
        System.out.println("RES " + Shadows.shadowOf(adding).getResultCode() + " " + res.getExtras());
        Shadows.shadowOf(feed).receiveResult(add.intent, Shadows.shadowOf(adding).getResultCode(), res);
        r = result(page, "onPostSaved");
        System.out.println("SAVED " + r.getRaw());
        int pid = ((IntValue) r.getRaw()).getPostId();
        System.out.println("SERVER " + send("GET", "ru/api/posts/" + pid + "?authentication_token=" + token, null));
    }

    public static class Gallery extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void androidContentHandlers() {
        try {
            URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
                @Override
                public ContentHandler createContentHandler(String mimeType) {
                    return new ContentHandler() {
                        @Override
                        public Object getContent(URLConnection connection) throws IOException {
                            return connection.getInputStream();
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // an earlier test in this JVM set it
        }
    }

    private static void jpeg(File file, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static JsResult2 result(final ShadowWebView page, final String callback) throws Exception {
        final String prefix = "javascript:" + callback + "(aerobiaDataHolder.getAndRelease(";
        Screens.waitFor(() -> String.valueOf(page.getLastLoadedUrl()).startsWith(prefix));
        int dataId = Integer.parseInt(page.getLastLoadedUrl().substring(prefix.length()).replace("))", ""));
        return ((DataHolderRegistry) page.getJavascriptInterface("aerobiaDataHolder")).getAndRelease(dataId);
    }

    private static Activity openFeed() throws Exception {
        final Activity splash = Screens.launch();
        final Activity[] training = new Activity[1];
        Screens.waitFor(() -> (training[0] = Screens.next(splash)) != null);
        ListFragment menu = (ListFragment) ((FragmentActivity) training[0]).getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        menu.getListView().performItemClick(null, 1, 1);
        return Screens.next(training[0]);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder out = new StringBuilder();
            collect(adapter.getView(i, null, list), out);
            rows.add(out.toString().trim());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String token(String[] user) throws Exception {
        String reply = send("POST", "en/api/sign_in", "user[email]=" + URLEncoder.encode(user[0], "UTF-8") + "&user[password]=" + user[1]);
        Matcher m = Pattern.compile("<authentication_token value=\"([^\"]+)\"").matcher(reply);
        assertTrue(m.find());
        return m.group(1);
    }

    private static int post(String token, String body) throws Exception {
        Matcher m = Pattern.compile("<post id=\"(\\d+)\"").matcher(send("POST", "en/api/posts", "authentication_token=" + token + "&post[body]=" + URLEncoder.encode(body, "UTF-8")));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    private static String send(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.shared().getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return reply;
    }

    private static int upload(String token, int sportId, String startAt, String distanceKm, String durationS) throws Exception {
        String start = URLEncoder.encode(startAt, "UTF-8");
        String form = "authentication_token=" + token + "&workout[sport_id]=" + sportId + "&workout[start_at]=" + start
                + "&workout[distance]=" + distanceKm + "&workout[duration]=" + durationS + "&workout[complete]=true"
                + "&trackpoints[0][latitude]=56.9&trackpoints[0][longitude]=24.1&trackpoints[0][time]=" + start;
        Matcher m = Pattern.compile("<workout id=\"(\\d+)\"").matcher(send("POST", "en/api/streams", form));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }
}
