/*
 * Builds histories from server workouts uploaded through StandIn and trainings written straight
 * into the device database by storeLocal, then reads the list back row by row and opens single
 * workouts. openHistory, rows, click, open and page drive the screens. Each test first creates and
 * signs in a fresh user, sets AerobiaApplication.mode before opening the history, and only then
 * clicks rows, because the mode decides which screen a row starts. The native tests read
 * TrainingViewActivity views. The hybrid test reads the WebView's loaded URL and calls its
 * "aerobia" JavaScript bridge, and the delete tests check the device, the server list and the
 * history list together.
 */
package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.R;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.StandIn;
import lv.scada.aerobia.activity.TrainingViewActivity;
import lv.scada.aerobia.activity.WebViewBackActivity;
import lv.scada.aerobia.activity.WorkoutsActivity;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.DbFunction;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.FinishedQuery;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.model.AppMode;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.support.overlay.yandex.TrackOverlay;
import lv.scada.aerobia.util.TrainingUtil;
import lv.scada.aerobia.webview.WebViewJsInterface;
import lv.scada.aerobia.webview.bridge.WebWorkoutSingle;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.Overlay;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Workout history, one workout, delete. */
@RunWith(AppTestRunner.class)
public class HistoryTest {

    /**
     * Page 1 of the server list with the device's trainings merged in by start time (an
     * uploaded copy not shown twice), grouped under month headers with the dates shown; the end of
     * the list loads page 2, which brings the older local trainings; refresh starts over with the
     * trainings stored since.
     */
    @Test
    public void historyMergesLocalTrainingsIntoServerPages() throws Exception {
        String[] user = Screens.newUser();
        String token = StandIn.token(user);
        int newest = 0;
        // Twenty-one server runs (sport 2) at noon, one per day, each with its day number as
        // kilometres and 1800 s, so the newest reads 21.00 км 00:30:00; newest ends as the id of
        // that last upload.
        for (int day = 1; day <= 21; day++) {
            newest = StandIn.upload(token, 2, String.format("2024-01-%02dT12:00:00Z", day), String.valueOf(day), "1800");
        }
        Screens.signIn(user);
        // A walk (sport 16) in the afternoon of day 15, after that day's noon run, so merging by
        // start time must place it between the day-16 and day-15 runs.
        storeLocal(16, "2024-01-15T15:00:00Z", 3000, 40, -1);
        // Older than every server workout, so it can appear only once page 2 has loaded.
        storeLocal(16, "2023-12-20T12:00:00Z", 2000, 30, -1);
        // A device copy of the newest run, marked uploaded under its server id; the list must show
        // that workout once, not twice.
        storeLocal(2, "2024-01-21T12:00:00Z", 21000, 30, newest);
        WorkoutsActivity history = openHistory();

        // rows() asks for every row, as scrolling to the end does: the last one starts page 2
        List<String> rows = rows(history);
        // 23 rows are the month header, 21 workouts and the loading row; with the copy merged
        // away, the 21 are the walk and the 20 runs from day 21 down to day 2, as page 2 bringing
        // only day 1 below confirms.
        assertEquals(23, rows.size());
        assertEquals("Загрузка…", rows.get(22));
        assertEquals("ЯНВАРЬ 2024", rows.get(0));
        assertEquals("Бег 21.00 км 00:30:00 21 января", rows.get(1).substring(0, 31));
        // The walk is found by prefix, and its neighbours prove it is ordered by start time among
        // the server rows.
        int local = indexOf(rows, "Ходьба 3.00 км 00:40:00 15 января");
        assertTrue(rows.get(local - 1).contains("16 января"));
        assertTrue(rows.get(local + 1).contains("15 января") && rows.get(local + 1).startsWith("Бег"));

        // Page 2 replaces the loading row with the day-1 run and adds the previous month's header
        // and the older walk: 23 - 1 + 3 = 25.
        Screens.waitFor(() -> rows(history).size() == 25);
        rows = rows(history);
        assertTrue(rows.get(22), rows.get(22).startsWith("Бег 1.00 км 00:30:00 01 января"));
        assertEquals("ДЕКАБРЬ 2023", rows.get(23));
        assertTrue(rows.get(24).startsWith("Ходьба 2.00 км 00:30:00 20 декабря"));
        // The day-1 run joins the existing month group instead of opening a second header.
        assertEquals(1, rows.stream().filter(r -> r.startsWith("ЯНВАРЬ")).count());

        // Stored after the list has loaded, so only a refresh can show it.
        storeLocal(6, "2024-02-03T12:00:00Z", 42000, 90, -1);
        Screens.tapMenuItem(history, R.id.menu_item_refresh);
        final ListView list = (ListView) history.findViewById(R.id.list);
        // Polls the adapter count directly, so the wait itself never asks for the last row, which
        // would start the next page.
        Screens.waitFor(() -> list.getAdapter().getCount() == 24);
        rows = rows(history);
        assertEquals("ФЕВРАЛЬ 2024", rows.get(0));
        assertTrue(rows.get(1).startsWith("Велосипед 42.00 км 01:30:00 03 февраля"));
        assertEquals("ЯНВАРЬ 2024", rows.get(2));
    }

    /**
     * In AppMode.InternalNative a server workout opens in the native screen with its data,
     * laps and track on the map, and "site" opens it in the browser; a local training opens from the
     * device's tables.
     */
    @Test
    public void nativeModeShowsWorkoutDataLapsMapAndBrowserPage() throws Exception {
        String[] user = Screens.newUser();
        String token = StandIn.token(user);
        // One 5.5 km, 1800 s run; the laps and track checked below are the ones this upload is
        // expected to carry.
        int id = StandIn.upload(token, 2, "2024-03-10T12:00:00Z", "5.5", "1800");
        Screens.signIn(user);
        // Kept only on the device, so it opens from the local tables.
        storeLocal(16, "2024-03-01T12:00:00Z", 3000, 40, -1);
        // Set before the history opens; in the default mode the same click starts
        // WebViewBackActivity instead.
        AerobiaApplication.mode = AppMode.InternalNative;
        WorkoutsActivity history = openHistory();

        final TrainingViewActivity view = open(history, "10 марта");
        Screens.waitFor(() -> Screens.texts(view).contains("Бег"));
        // 1800 s shows as 0:30:00 and 5.5 km as 5.50, with the distance caption between them.
        assertTrue(Screens.texts(view).contains("0:30:00\nДистанция км\n5.50\n"));
        view.handleClickShowLaps(null);
        // Two laps are expected: five minutes, then thirty seconds.
        assertEquals(Arrays.asList("1 0:00:00 0:05:00", "2 0:05:00 0:05:30"), rows((ListView) view.findViewById(R.id.trainingView_LapsList)));
        List<Overlay> overlays = ((MapView) view.findViewById(R.id.mapYandex)).getMapController().getOverlayManager().getOverlays();
        // The track is expected second from last among the map's overlays, and its bounds span the
        // run's latitudes.
        TrackOverlay track = (TrackOverlay) overlays.get(overlays.size() - 2);
        assertEquals(56.90, track.getMinLatitude(), 1e-4);
        assertEquals(56.92, track.getMaxLatitude(), 1e-4);
        view.handleClickShowBrowser(null);
        // The browser link is built from the server base URL, the signed-in user id, the workout
        // id and the token as a query parameter.
        assertEquals(StubServer.shared().getBaseUrl() + "ru/users/" + UserContext.getUserId() + "/workouts/" + id + "?authentication_token=" + token,
                Shadows.shadowOf(view).getNextStartedActivity().getDataString());

        // Found by its row's date text, which no server workout shares.
        final TrainingViewActivity local = open(history, "01 марта");
        Screens.waitFor(() -> Screens.texts(local).contains("Ходьба"));
        assertTrue(Screens.texts(local).contains("0:40:00\nДистанция км\n3.00\n"));
    }

    /**
     * In the default AppMode.InternalHybrid a workout opens as the page
     * index.html#/workouts/<id> (a local one as #/local_workout/<id>), and the bridge methods that
     * page calls, getWorkout / getLocalWorkout, hand it the workout; its deleteRemoteWorkout
     * removes it from the server.
     */
    @Test
    public void hybridModeOpensWorkoutPageWhoseBridgeReturnsTheWorkout() throws Exception {
        String[] user = Screens.newUser();
        String token = StandIn.token(user);
        int id = StandIn.upload(token, 2, "2024-03-10T12:00:00Z", "5.5", "1800");
        Screens.signIn(user);
        // This device id is what the local page's fragment and getLocalWorkout use.
        long localId = storeLocal(16, "2024-03-01T12:00:00Z", 3000, 40, -1);
        WorkoutsActivity history = openHistory();

        ShadowWebView page = page(history, "10 марта");
        // A server workout's page gets its sport as app_title and the refresh and edit_post menus,
        // with the server id after #/workouts/.
        assertEquals("file:///android_asset/index.html?app_title=Бег&app_menu=refresh&app_menu=edit_post#/workouts/" + id, page.getLastLoadedUrl());
        final WebViewJsInterface aerobia = (WebViewJsInterface) page.getJavascriptInterface("aerobia");
        // The bridge answers through the callback whose name it is given; the test reads the
        // object handed to onWorkout.
        WebWorkoutSingle workout = (WebWorkoutSingle) Screens.result(page, "onWorkout", () -> aerobia.getWorkout(id, "onWorkout")).getRaw();
        assertEquals("Бег", workout.getWorkout().getSport());
        assertEquals(5.5f, workout.getWorkout().getDistance(), 1e-4);
        assertEquals(2, workout.getLaps().size());
        // Two laps and three track points, the same upload the native test reads.
        assertEquals(3, workout.getTrackpoints().size());

        // The server list is fetched afterwards through StandIn, and the workout id must be gone
        // from it.
        Screens.result(page, "onWorkoutDeleted", () -> aerobia.deleteRemoteWorkout(id, "onWorkoutDeleted"));
        assertFalse(StandIn.send("GET", "en/api/workouts?authentication_token=" + token, null).contains("id=\"" + id + "\""));

        ShadowWebView localPage = page(history, "01 марта");
        // A local page carries only app_title, with no menus, and the device id after
        // #/local_workout/.
        assertEquals("file:///android_asset/index.html?app_title=Ходьба#/local_workout/" + localId, localPage.getLastLoadedUrl());
        WebWorkoutSingle training = (WebWorkoutSingle) Screens.result(localPage, "onWorkout",
                () -> ((WebViewJsInterface) localPage.getJavascriptInterface("aerobia")).getLocalWorkout((int) localId, "onWorkout")).getRaw();
        assertEquals("Ходьба", training.getWorkout().getSport());
        assertEquals(3f, training.getWorkout().getDistance(), 1e-4);
    }

    /**
     * "Delete" in the workout screen, confirmed, removes a server workout from the device
     * (its uploaded copy) and from the server, a local training from the device, and both rows from
     * the history list.
     */
    @Test
    public void deleteRemovesWorkoutFromServerDeviceAndList() throws Exception {
        String[] user = Screens.newUser();
        String token = StandIn.token(user);
        int id = StandIn.upload(token, 2, "2024-03-10T12:00:00Z", "5.5", "1800");
        Screens.signIn(user);
        // A device copy marked uploaded under the server id; deleting the server workout must
        // remove it as well.
        long copyId = storeLocal(2, "2024-03-10T12:00:00Z", 5500, 30, id);
        long localId = storeLocal(16, "2024-03-01T12:00:00Z", 3000, 40, -1);
        AerobiaApplication.mode = AppMode.InternalNative;
        WorkoutsActivity history = openHistory();

        final TrainingViewActivity view = open(history, "10 марта");
        Screens.waitFor(() -> Screens.texts(view).contains("Бег"));
        // delete() returns only once the screen is finishing.
        delete(view);
        assertEquals("Тренировка удалена", ShadowToast.getTextOfLatestToast());
        // Both halves of the delete: the copy is gone from the device and the workout from the
        // server list.
        assertNull(TrainingUtil.getTraining(copyId, false));
        assertFalse(StandIn.send("GET", "en/api/workouts?authentication_token=" + token, null).contains("id=\"" + id + "\""));

        final TrainingViewActivity local = open(history, "01 марта");
        Screens.waitFor(() -> Screens.texts(local).contains("Ходьба"));
        delete(local);
        assertNull(TrainingUtil.getTraining(localId, false));
        // Both workout rows are gone; only the month header row remains.
        assertEquals(Arrays.asList("МАРТ 2024"), rows(history));
    }

    /**
     * The delete's failure branch: a workout already removed on the server (from another device) fails
     * to load and to delete; the user is told, and the screen and the list row stay.
     */
    @Test
    public void deletingWorkoutGoneFromServerKeepsScreenAndRow() throws Exception {
        String[] user = Screens.newUser();
        String token = StandIn.token(user);
        int id = StandIn.upload(token, 2, "2024-03-10T12:00:00Z", "5.5", "1800");
        Screens.signIn(user);
        AerobiaApplication.mode = AppMode.InternalNative;
        WorkoutsActivity history = openHistory();
        // Deleted on the server after the history has loaded, so the row is still listed but the
        // workout can no longer be fetched.
        StandIn.send("DELETE", "ru/api/workouts/" + id + "?authentication_token=" + token, null);

        final TrainingViewActivity view = open(history, "10 марта");
        String unavailable = view.getString(R.string.notification_aerobia_connection_unavailable);
        // Opening it fails to load, which shows the connection-unavailable toast.
        Screens.waitFor(() -> unavailable.equals(ShadowToast.getTextOfLatestToast()));
        // Menu.FIRST is the delete item, as in delete(); its confirmation is accepted at once.
        Screens.tapMenuItem(view, android.view.Menu.FIRST);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second toast, with the same text, reports the failed delete.
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        // The screen stays open and the row keeps its place under the month header.
        assertFalse(view.isFinishing());
        assertTrue(rows(history).get(1).startsWith("Бег 5.50 км"));
    }

    /**
     * Clicks the first row containing the text and returns the screen it started; the cast holds
     * only in AppMode.InternalNative.
     */
    private static TrainingViewActivity open(Activity history, String row) throws Exception {
        click(history, rows(history), row);
        return (TrainingViewActivity) Screens.next(history);
    }

    /**
     * Like open(), but for the default mode, where the row must start WebViewBackActivity; returns
     * the shadow of its WebView.
     */
    private static ShadowWebView page(Activity history, String row) throws Exception {
        click(history, rows(history), row);
        Activity page = Screens.next(history);
        assertEquals(WebViewBackActivity.class, page.getClass());
        return Screens.page(page);
    }

    /** "delete" in the menu, then "yes" in the confirmation; waits for the screen to close. */
    private static void delete(final Activity view) throws Exception {
        Screens.tapMenuItem(view, android.view.Menu.FIRST);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Удалить эту тренировку?", Shadows.shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> view.isFinishing());
    }

    /**
     * Index of the first row starting with the prefix; when none does, fails the test and lists
     * the rows.
     */
    private static int indexOf(List<String> rows, String prefix) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(prefix)) {
                return i;
            }
        }
        throw new AssertionError("no row " + prefix + " in " + rows);
    }

    private static WorkoutsActivity openHistory() throws Exception {
        // Item 2 of the sliding menu on the screen after the splash is the workout history.
        return (WorkoutsActivity) Screens.fromMenu(Screens.afterSplash(), 2);
    }

    /** The texts of every row of the history list, one string per row. */
    private static List<String> rows(Activity history) throws Exception {
        return rows((ListView) history.findViewById(R.id.list));
    }

    /**
     * Each row's text comes from Screens.row; on the history list, asking for the last row starts
     * the next page.
     */
    private static List<String> rows(ListView list) throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Screens.row(list, i));
        }
        return rows;
    }

    /**
     * Uses the row index as both position and id; when a text matches several rows, the topmost
     * wins.
     */
    private static void click(Activity history, List<String> rows, String text) {
        ListView list = (ListView) history.findViewById(R.id.list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /**
     * Stores a finished training on the device as the manual-add screen does, marked uploaded as
     * serverId when that is positive; returns its local id.
     */
    private static long storeLocal(final int sportId, String startAt, final float distanceM, final long minutes, final int serverId) {
        // Instant.parse needs a full instant with a zone, and start is in epoch milliseconds.
        final long start = Instant.parse(startAt).toEpochMilli();
        return DatabaseHelper.write("test training", new DbFunction<Long>() {
            @Override
            public Long perform(SqlDatabase db) {
                Training training = new Training();
                training.setSportId(sportId);
                training.setUserId((long) UserContext.getUserId());
                training.setStartedAt(start);
                // Finish is start plus the minutes in ms, so 40 minutes gives start + 2,400,000.
                training.setFinishedAt(start + minutes * 60000);
                training.setSegment(1);
                // The training holds metres and the stats row below holds kilometres, so 3000
                // becomes 3.0, listed as 3.00 км.
                training.setDistance(distanceM);
                TrainingDao.createTraining(db, training);
                TrainingStats stats = new TrainingStats();
                stats.setRecordId(training.getId());
                stats.setDistance(distanceM / 1000f);
                // The duration is in milliseconds, the same minutes * 60000 as the finish time.
                stats.setDuration(minutes * 60000);
                stats.setSportId(sportId);
                // Keyed by the id that createTraining assigned just above, so the stats row must
                // be written after the training.
                FinishedQuery.insertIfAbsent(db, stats);
                // Only a positive serverId marks the training uploaded; the tests pass -1 for
                // device-only trainings.
                if (serverId > 0) {
                    TrainingDao.markUploaded(db, training.getId(), serverId, 0);
                }
                // The id that createTraining set is returned as the local id the tests look
                // trainings up by.
                return training.getId();
            }
        });
    }
}
