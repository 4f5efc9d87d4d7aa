package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.media.ExifInterface;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.Device;
import lv.scada.aerobia.R;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.StandIn;
import lv.scada.aerobia.activity.ActivitiesActivity;
import lv.scada.aerobia.activity.ActivitiesWebViewMenuActivity;
import lv.scada.aerobia.activity.ImageActivity;
import lv.scada.aerobia.activity.ImageGalleryActivity;
import lv.scada.aerobia.activity.PostAddActivity;
import lv.scada.aerobia.activity.PostEditActivity;
import lv.scada.aerobia.activity.TrainingViewActivity;
import lv.scada.aerobia.activity.WebViewBackActivity;
import lv.scada.aerobia.activity.base.WorkoutMenuOption;
import lv.scada.aerobia.activity.map.ImagePagerAdapter;
import lv.scada.aerobia.model.AppMode;
import lv.scada.aerobia.util.TrainingUtil;
import lv.scada.aerobia.webview.SizeBridge;
import lv.scada.aerobia.webview.WebViewJsInterface;
import lv.scada.aerobia.webview.bridge.IntValue;
import lv.scada.aerobia.webview.bridge.JsResult2;
import lv.scada.aerobia.webview.bridge.PostDeleteState;
import lv.scada.aerobia.webview.bridge.WebWorkout;
import lv.scada.aerobia.webview.bridge.WebWorkoutList;
import lv.scada.aerobia.webview.bridge.WebWorkoutSingle;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The activity feed (native list and hybrid page with its JS bridge), posts with photos
 * from the camera and the gallery, images and galleries. The hybrid page's JavaScript doesn't run on
 * Robolectric's WebView, so its bridge methods are called from here with the page's arguments
 * (src/main/assets/index.html) and their answers read back from the data holder.
 */
@RunWith(AppTestRunner.class)
public class FeedTest {

    private static final String DAY = "2024-03-10T12:00:00Z";

    /**
     * In AppMode.InternalNative the feed lists the server's activities newest first, with
     * the verb by sport type, the distance left out for sports without one, the duration as h:m:s
     * and the avatar loaded through ImageManager; the list's end loads page 2, refresh starts again
     * from page 1, and a row opens the workout in the native screen.
     */
    @Test
    public void nativeFeedListsPagesAndOpensWorkouts() throws Exception {
        String[] user = Screens.newUser();
        String token = StandIn.token(user);
        StandIn.upload(token, 2, DAY, "10", "3725");
        for (int i = 0; i < 18; i++) {
            StandIn.upload(token, 2, DAY, "5", "1800");
        }
        StandIn.upload(token, 6, DAY, "20.25", "3600");
        StandIn.upload(token, 31, DAY, "0", "5400");
        Screens.signIn(user);
        // the feed leaves out the distance of sports without one, which it reads from the synced sports
        Screens.waitFor(() -> TrainingUtil.getSport(31) != null);
        AerobiaApplication.mode = AppMode.InternalNative;
        final ActivitiesActivity feed = (ActivitiesActivity) openFeed();
        final ListView list = (ListView) feed.findViewById(R.id.list);

        Screens.waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals("Anna Berzina играла футбол в течение 01:30:00", title(list, 0));
        assertEquals("Anna Berzina каталась велосипед и преодолела 20.25 км за 01:00:00", title(list, 1));
        assertEquals("Anna Berzina занималась бег и преодолела 5 км за 00:30:00", title(list, 2));
        Screens.waitFor(() -> avatar(list, 0) != null);
        assertEquals(48, avatar(list, 0).getWidth());

        // drawing the last row, as scrolling to it does, loads page 2
        Screens.row(list, 19);
        Screens.waitFor(() -> Screens.row(list, 20).startsWith("Anna"));
        assertEquals("Anna Berzina занималась бег и преодолела 10 км за 01:02:05", title(list, 20));

        Screens.tapMenuItem(feed, R.id.menu_item_refresh);
        Screens.waitFor(() -> list.getAdapter().getCount() == 20 && title(list, 0).contains("футбол"));

        list.performItemClick(null, 2, 2);
        final Activity workout = Screens.next(feed);
        assertEquals(TrainingViewActivity.class, workout.getClass());
        assertFalse(workout.getIntent().getBundleExtra("data").getBoolean("deletable"));
        Screens.waitFor(() -> Screens.texts(workout).contains("5.00"));
        assertTrue(Screens.texts(workout).contains("Бег"));
    }

    /**
     * In the default AppMode.InternalHybrid the feed opens as file:///android_asset/index.html
     * with the server's base URL, and the bridge does what the page asks: the page's workout list,
     * another user's workout in a window of its own, server fetches of the activities with and
     * without the cache, events and menus back to the page's callback, the connection icon, the
     * options menu, the map, toasts and progress. The page's safe edges: file pages read no other
     * origin, a link away from the app's pages opens in the browser, a confirm left with back is
     * cancelled, a path from the site root resolves from the root, and dates reach it as text.
     */
    @Test
    public void hybridFeedPageAndItsBridge() throws Exception {
        String[] other = Screens.newUser();
        String otherToken = StandIn.token(other);
        int othersWorkout = StandIn.upload(otherToken, 6, DAY, "12.5", "2400");
        int othersId = userId(otherToken);
        String[] user = Screens.newUser();
        String token = StandIn.token(user);
        int mine = StandIn.upload(token, 2, DAY, "5.5", "1800");
        Screens.signIn(user);
        Activity feed = openFeed();
        assertEquals(ActivitiesWebViewMenuActivity.class, feed.getClass());
        ShadowWebView page = Screens.page(feed);
        String api = StubServer.shared().getBaseUrl();
        assertEquals("file:///android_asset/index.html?api=" + Uri.encode(api), page.getLastLoadedUrl());
        assertTrue(script().contains("return queryParam(\"api\")"));
        WebViewJsInterface aerobia = (WebViewJsInterface) page.getJavascriptInterface("aerobia");
        aerobia.setMetaParamType("app_type");
        aerobia.setMetaParamTitle("app_title");
        aerobia.setMetaParamMenu("app_menu");
        aerobia.setEventCallback("onAppEvent");
        assertEquals(user[0], aerobia.getUser().getEmail());
        assertTrue(aerobia.getUser().getAvatarUpdatedAt().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        // a file page reads no other origin, and a link away from the app's pages opens in the browser, without the bridges
        WebView view = (WebView) feed.findViewById(R.id.webView);
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/news"));
        assertEquals(Uri.parse("https://example.org/news"), Shadows.shadowOf(feed).getNextStartedActivity().getData());
        // a confirm left with the back button answers the page with a cancel
        JsResult confirm = new JsResult(null);
        page.getWebChromeClient().onJsConfirm(view, page.getLastLoadedUrl(), "Delete?", confirm);
        ShadowDialog.getLatestDialog().cancel();
        Screens.waitFor(() -> true);
        assertTrue(Shadows.shadowOf(confirm).wasCancelled());

        // a feed row: another user's workout opens in a window of its own, which gets its data
        String workoutUrl = "index.html?api=" + Uri.encode(api) + "&app_title=%D0%B2%D0%B5%D0%BB&app_menu=refresh#/users/" + othersId + "/workouts/" + othersWorkout;
        aerobia.openWindow(workoutUrl);
        Activity window = Screens.next(feed);
        assertEquals(WebViewBackActivity.class, window.getClass());
        ShadowWebView workoutPage = Screens.page(window);
        assertEquals("file:///android_asset/" + workoutUrl, workoutPage.getLastLoadedUrl());
        // a path from the site root, from a page in a folder
        ((WebViewJsInterface) workoutPage.getJavascriptInterface("aerobia")).openWindow("/android_asset/index.html#/workouts/" + mine);
        assertEquals("file:///android_asset/index.html#/workouts/" + mine, Screens.page(Screens.next(window)).getLastLoadedUrl());
        WebWorkoutSingle single = (WebWorkoutSingle) Screens.result(workoutPage, "onWorkout",
                () -> ((WebViewJsInterface) workoutPage.getJavascriptInterface("aerobia")).getWorkout(othersId, othersWorkout, "onWorkout", new String[0])).getRaw();
        assertEquals(12.5f, single.getWorkout().getDistance(), 1e-4);
        assertEquals("Велосипед", single.getWorkout().getSport());

        WebWorkoutList workouts = (WebWorkoutList) Screens.result(page, "onWorkoutList", () -> aerobia.getWorkoutList(1, false, "onWorkoutList")).getRaw();
        assertEquals(1, workouts.getWorkouts().size());
        WebWorkout workout = workouts.getWorkouts().get(0);
        assertEquals(mine, workout.getId());
        assertEquals(1800f, workout.getDuration(), 1e-4);

        // execute: a GET of the page's URL; with two cache levels the copy is kept and used again
        String activities = api + aerobia.getLanguage() + "/api/activities?authentication_token=" + aerobia.getToken() + "&page=1";
        SizeBridge period = (SizeBridge) page.getJavascriptInterface("aerobiaCachePeriod");
        assertTrue(Screens.result(page, "onFeed", () -> aerobia.execute(activities, period.getSmall(), period.getInfinity(), "onFeed")).getUTF8String()
                .contains("workout_id=\"" + othersWorkout + "\""));
        post(token, "Fresh news");
        assertFalse(Screens.result(page, "onFeed", () -> aerobia.execute(activities, period.getSmall(), period.getInfinity(), "onFeed")).getUTF8String()
                .contains("Fresh news"));
        JsResult2 fresh = Screens.result(page, "onFeed", () -> aerobia.execute(activities, "onFeed", new String[] {"first"}));
        assertTrue(fresh.getUTF8String().contains("body=\"Fresh news\""));
        assertEquals("first", fresh.getArg(0));

        // the feed's menu: the connection icon, showing the state, beside refresh and add post
        assertTrue(script().contains("aerobia.updateMenu([\"connection\", \"refresh\", \"add_post\"])"));
        aerobia.updateMenu(new String[] {"connection", "refresh", "add_post"});
        Screens.waitFor(() -> true);
        assertEquals(R.drawable.connection_available, connectionIcon(feed));
        AerobiaLifecycle.getInstance().markConnectionUnavailable();
        Screens.waitFor(() -> true);
        assertEquals(R.drawable.connection_unavailable, connectionIcon(feed));
        Screens.tapMenuItem(feed, R.id.menu_item_refresh);
        assertEquals("javascript:onAppEvent(\"refresh\")", page.getLastLoadedUrl());
        Screens.tapMenuItem(feed, R.id.menu_item_add_post);
        assertEquals("javascript:onAppEvent(\"add_post\")", page.getLastLoadedUrl());
        aerobia.sendEvent("post_saved", new String[] {"5"});
        Screens.waitFor(() -> true);
        assertEquals("javascript:onAppEvent(\"post_saved\",[\"5\"])", page.getLastLoadedUrl());

        aerobia.createOptionsMenu(new String[] {"edit_workout_post", "delete_workout"});
        Screens.waitFor(() -> true);
        Screens.tapMenuItem(feed, WorkoutMenuOption.delete_workout.ordinal());
        assertEquals("javascript:onAppEvent(\"delete_workout\")", page.getLastLoadedUrl());

        aerobia.showMap(othersId, othersWorkout, "велосипед");
        Activity map = Screens.next(feed);
        assertEquals(TrainingViewActivity.class, map.getClass());
        assertEquals(othersWorkout, map.getIntent().getBundleExtra("data").getInt("workoutId"));
        assertEquals(othersId, map.getIntent().getBundleExtra("data").getInt("workoutUserId"));
        assertTrue(map.getIntent().getBundleExtra("data").getBoolean("mapMaximized"));

        aerobia.makeToast("Saved");
        aerobia.startProgress();
        aerobia.startProgress();
        aerobia.finishProgress();
        Screens.waitFor(() -> true);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        aerobia.finishProgress();
        Screens.waitFor(() -> true);
        assertFalse(progress.isShowing());
    }

    /**
     * A post (and a post reply parsed into the app's models): "add post" from the page opens the
     * post screen; a photo from the camera and one from the gallery are added, the screen is
     * restored after its process ends, the post is created
     * and the photos uploaded, and the page gets the new post's id and shows the photos, the second
     * opening in the gallery and a single one in the image screen. Editing loads the post with its
     * photos, a removed photo and the new text reach the server; blank text and leaving with unsent
     * changes are asked about. Deleting removes it; deleting it again reports it not deleted.
     */
    @Test
    public void postWithCameraAndGalleryPhotosIsAddedEditedAndDeleted() throws Exception {
        String[] user = Screens.newUser();
        String token = StandIn.token(user);
        Screens.signIn(user);
        Device.androidContentHandlers();
        Activity feed = openFeed();
        ShadowWebView page = Screens.page(feed);
        WebViewJsInterface aerobia = (WebViewJsInterface) page.getJavascriptInterface("aerobia");

        // the feed's add_post, and "Post" of a local training, which has no post id to hand to editNewPost
        assertTrue(script().contains("if (route.name === \"local\") aerobia.addPost(\"onPostSaved\")"));
        aerobia.addPost("onPostSaved");
        PostAddActivity adding = (PostAddActivity) Screens.next(feed);
        ((EditText) adding.findViewById(R.id.postEditText)).setText("My run");
        LinearLayout photos = (LinearLayout) adding.findViewById(R.id.photoHolder);

        Intent camera = addPhoto(adding, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Device.jpeg(shot, 64, 48, Color.RED);
        // held upright: the camera stores it lying, with its turn in the EXIF orientation
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Shadows.shadowOf(adding).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(1, photos.getChildCount());

        Intent gallery = addPhoto(adding, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File stored = new File(adding.getFilesDir(), "gallery.jpg");
        Device.jpeg(stored, 64, 48, Color.BLUE);
        Device.pickedInGallery(adding, gallery, stored);
        assertEquals(2, photos.getChildCount());
        // the process ends while the screen is away; it comes back from its saved state, and the photos it holds are sent
        Bundle state = new Bundle();
        adding.onSaveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        adding = Robolectric.buildActivity(PostAddActivity.class, adding.getIntent()).setup(parcel.readBundle(getClass().getClassLoader())).get();

        int postId = ((IntValue) saved(feed, page, adding, R.id.menu_item_send_post).getRaw()).getPostId();
        String reply = StandIn.send("GET", "en/api/posts/" + postId + "?authentication_token=" + token, null);
        assertTrue(reply.contains("body=\"My run\""));
        List<Integer> photoIds = StandIn.ids(reply, "<r id=\"(\\d+)\"");
        assertEquals(2, photoIds.size());
        // turned upright (Robolectric's legacy graphics turn the size, not the pixels); the gallery's as it is
        BufferedImage shotUp = photo(photoIds.get(0));
        assertEquals(48, shotUp.getWidth());
        assertEquals(64, shotUp.getHeight());
        BufferedImage picked = photo(photoIds.get(1));
        assertEquals(64, picked.getWidth());
        assertEquals(Color.BLUE, primary(picked.getRGB(32, 24)));
        // the feed's and a workout's post show the photos; one of several opens in the gallery
        assertTrue(script().contains("photos(+a.getAttribute(\"id\"))") && script().contains("html += photos(w.getPostId())"));
        assertTrue(script().contains("aerobia.showImageGallery(n, urls)"));
        String[] urls = photoUrls(page, aerobia, postId);
        assertEquals(2, urls.length);
        aerobia.showImageGallery(1, urls);
        ViewPager pager = (ViewPager) Screens.next(feed).findViewById(R.id.imageGallery_pager);
        assertEquals(1, pager.getCurrentItem());
        final ImageView second = (ImageView) ((ImagePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.imageView);
        Screens.waitFor(() -> second.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());

        aerobia.editPost(postId, "onPostSaved");
        PostEditActivity editing = (PostEditActivity) Screens.next(feed);
        final EditText text = (EditText) editing.findViewById(R.id.postEditText);
        Screens.waitFor(() -> text.getText().toString().equals("My run"));
        photos = (LinearLayout) editing.findViewById(R.id.photoHolder);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Удалить это фото?", Shadows.shadowOf(confirm).getMessage());
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, photos.getChildCount());

        text.setText(" ");
        Screens.tapMenuItem(editing, R.id.menu_item_send_post);
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Введите текст записи", Shadows.shadowOf(empty).getMessage());
        click(empty, DialogInterface.BUTTON_POSITIVE);
        text.setText("My long run");
        editing.onBackPressed();
        assertFalse(editing.isFinishing());
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Запись не отправлена. Всё равно выйти?", Shadows.shadowOf(discard).getMessage());
        click(discard, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(postId, ((IntValue) saved(feed, page, editing, R.id.menu_item_send_post).getRaw()).getPostId());
        reply = StandIn.send("GET", "en/api/posts/" + postId + "?authentication_token=" + token, null);
        assertTrue(reply.contains("body=\"My long run\""));
        assertEquals(photoIds.subList(0, 1), StandIn.ids(reply, "<r id=\"(\\d+)\""));
        // a single photo is a link to the image, which opens the image screen
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading((WebView) feed.findViewById(R.id.webView), photoUrls(page, aerobia, postId)[0]));
        assertEquals(ImageActivity.class, Screens.next(feed).getClass());

        PostDeleteState deleted = (PostDeleteState) Screens.result(page, "onPostDeleted", () -> aerobia.deletePost(postId, "onPostDeleted")).getRaw();
        assertTrue(deleted.isDeleted());
        assertEquals(404, ((HttpURLConnection) new URL(StubServer.shared().getBaseUrl() + "en/api/posts/" + postId + "?authentication_token=" + token)
                .openConnection()).getResponseCode());
        PostDeleteState again = (PostDeleteState) Screens.result(page, "onPostDeleted", () -> aerobia.deletePost(postId, "onPostDeleted")).getRaw();
        assertFalse(again.isDeleted());
        assertTrue(again.hasInternet());
    }

    /**
     * A link to an image in the page opens the image screen, which loads it through
     * ImageManager; the page's showImageGallery opens the gallery's pager at the given image, and
     * each page loads its own image.
     */
    @Test
    public void imageAndGalleryShowServerImages() throws Exception {
        Screens.signIn();
        Activity feed = openFeed();
        WebView webView = (WebView) feed.findViewById(R.id.webView);
        ShadowWebView page = Shadows.shadowOf(webView);
        String running = StubServer.shared().getBaseUrl() + "images/sports/2.png";
        String cycling = StubServer.shared().getBaseUrl() + "images/sports/6.png";

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, running));
        Activity image = Screens.next(feed);
        assertEquals(ImageActivity.class, image.getClass());
        final ImageView view = (ImageView) image.findViewById(R.id.imageView);
        Screens.waitFor(() -> view.getDrawable() != null);
        assertEquals(0xFF91CC3D, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(24, 24));

        ((WebViewJsInterface) page.getJavascriptInterface("aerobia")).showImageGallery(1, new String[] {running, cycling});
        Activity gallery = Screens.next(feed);
        assertEquals(ImageGalleryActivity.class, gallery.getClass());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.imageGallery_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 2; i++) {
            final View fragment = ((ImagePagerAdapter) pager.getAdapter()).getItem(i).getView();
            Screens.waitFor(() -> ((ImageView) fragment.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        }
        ImageView second = (ImageView) ((ImagePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.imageView);
        assertEquals(0xFF613DCC, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(24, 24));
    }

    /** Opens the feed from the training screen's sliding menu, as the user does. */
    private static Activity openFeed() throws Exception {
        return Screens.fromMenu(Screens.afterSplash(), 1);
    }

    /** "Add photo", then the dialog's camera or gallery button; returns the intent it started. */
    private static Intent addPhoto(Activity post, int button) throws Exception {
        Screens.tapMenuItem(post, R.id.menu_item_add_photo);
        click((AlertDialog) ShadowDialog.getLatestDialog(), button);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(post).getNextStartedActivityForResult();
        return started.intent;
    }

    /** Sends the post and hands the screen's result to the page, as Android does; returns what the page gets. */
    private static JsResult2 saved(Activity feed, ShadowWebView page, final Activity post, int send) throws Exception {
        Screens.tapMenuItem(post, send);
        Screens.waitFor(() -> post.isFinishing());
        return Screens.result(page, "onPostSaved", () -> Screens.returnResult(post, feed));
    }

    private static void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        Screens.waitFor(() -> true);
    }

    /** A row's first line: who did what, how far, for how long. */
    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    private static Bitmap avatar(ListView list, int position) {
        ImageView image = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.image);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    private static BufferedImage photo(int photoId) throws Exception {
        return ImageIO.read(new URL(StubServer.shared().getBaseUrl() + "uploads/photos/" + photoId + "/original.jpg"));
    }

    /** A JPEG pixel's colour, to the nearest primary. */
    private static int primary(int rgb) {
        return Color.rgb(((rgb >> 16) & 0xff) > 128 ? 255 : 0, ((rgb >> 8) & 0xff) > 128 ? 255 : 0, (rgb & 0xff) > 128 ? 255 : 0);
    }

    /** The hybrid page's text, for the calls its script makes (Robolectric's WebView runs none). */
    private static String script() throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets/index.html")), StandardCharsets.UTF_8);
    }

    /** The connection icon of the screen's menu: its drawable, or 0 when hidden. */
    private static int connectionIcon(Activity screen) throws Exception {
        MenuItem item = Screens.menu(screen).findItem(R.id.menu_item_connection);
        return item != null && item.isVisible() ? Shadows.shadowOf(item.getIcon()).getCreatedFromResId() : 0;
    }

    /** The post's photos (image_large), asked for as the page does (photos, onPhotos). */
    private static String[] photoUrls(ShadowWebView page, WebViewJsInterface aerobia, int postId) throws Exception {
        String url = StubServer.shared().getBaseUrl() + aerobia.getLanguage() + "/api/posts/" + postId + "?authentication_token=" + aerobia.getToken();
        JsResult2 reply = Screens.result(page, "onPhotos", () -> aerobia.execute(url, "onPhotos", new String[] {"photos" + postId}));
        assertEquals("photos" + postId, reply.getArg(0));
        List<String> urls = new ArrayList<>();
        for (Matcher m = Pattern.compile("image_large=\"([^\"]+)\"").matcher(reply.getUTF8String()); m.find(); ) {
            urls.add(m.group(1));
        }
        return urls.toArray(new String[0]);
    }

    private static int userId(String token) throws Exception {
        return StandIn.ids(StandIn.send("PUT", "en/api/profile?authentication_token=" + token, ""), "<id value=\"(\\d+)\"").get(0);
    }

    private static void post(String token, String body) throws Exception {
        StandIn.send("POST", "en/api/posts", "authentication_token=" + token + "&post[body]=" + URLEncoder.encode(body, "UTF-8"));
    }
}
