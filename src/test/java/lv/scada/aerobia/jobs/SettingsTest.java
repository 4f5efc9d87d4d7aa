/*
 * Drives the settings screens end to end. Each test signs in through openTraining, which keeps the
 * training screen's controller in training, and most then reach the settings hub from its sliding
 * menu. Values are changed on screen and checked twice: in storage (UserSettingsStore,
 * BluetoothSensorSettingsStorage or the server) and where they are used, such as the training
 * countdown, sounds, language, map and sensor reconnects. The Bluetooth tests bond a Polar sensor
 * with bondedSensors and feed it SensorTest frames through the SensorDevice shadow. layout must
 * run before spinner choices are read or saved, because spinners report a selection only after a
 * layout pass.
 */
package lv.scada.aerobia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.Device;
import lv.scada.aerobia.R;
import lv.scada.aerobia.ReminderCenter;
import lv.scada.aerobia.Screens;
import lv.scada.aerobia.activity.FeedbackActivity;
import lv.scada.aerobia.activity.SettingsActivity;
import lv.scada.aerobia.activity.SettingsBluetoothSensorsActivity;
import lv.scada.aerobia.activity.SettingsInterfaceActivity;
import lv.scada.aerobia.activity.SettingsPersonalActivity;
import lv.scada.aerobia.activity.SettingsSoundActivity;
import lv.scada.aerobia.activity.TrainingActivity;
import lv.scada.aerobia.activity.map.OpenStreetMapFragment;
import lv.scada.aerobia.activity.map.YandexMapFragment;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorDevice;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorManager;
import lv.scada.aerobia.sensor.bluetooth.ConnectionState;
import lv.scada.aerobia.settings.BluetoothSensorSettingsSnapshot;
import lv.scada.aerobia.settings.BluetoothSensorSettingsStorage;
import lv.scada.aerobia.settings.UserSettings;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Gender;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.support.map.MapProvider;
import lv.scada.aerobia.support.map.MapType;
import lv.scada.aerobia.util.VersionInfo;
import ru.yandex.yandexmapkit.MapView;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings hub, profile, sound, interface, Bluetooth sensors, feedback. */
@RunWith(AppTestRunner.class)
@Config(shadows = SensorTest.SensorDevice.class)
public class SettingsTest {

    /**
     * The bonded sensor's address; bonding, the auto-connect setting and the BluetoothSensorDevice
     * the manager is asked about must all use the same one.
     */
    private static final String POLAR_ADDRESS = "00:22:D0:12:34:56";

    /**
     * Set only by openTraining, so the tests that tap the training screen must call it, directly
     * or through openSettings, first.
     */
    private ActivityController<TrainingActivity> training;

    @Test
    public void settingsRowsOpenTheirScreensAndCountdownAndAutopauseAreStored() throws Exception {
        SettingsActivity settings = openSettings();
        int[] rows = {R.string.settings_personal_caption, R.string.settings_sound_caption,
                R.string.settings_interface_caption, R.string.settings_bluetooth_sensors_caption, R.string.feedback_txt_caption};
        Class<?>[] screens = {SettingsPersonalActivity.class, SettingsSoundActivity.class,
                SettingsInterfaceActivity.class, SettingsBluetoothSensorsActivity.class, FeedbackActivity.class};
        // getNextStartedActivity consumes each intent, so every check sees only the latest click's
        // screen.
        for (int i = 0; i < rows.length; i++) {
            Screens.click(settings, settings.getString(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        Spinner countdown = (Spinner) settings.findViewById(R.id.settings_countdown_spinner);
        // Item 4 is 30 seconds, and it is stored only once layout lets the spinner report the
        // selection.
        countdown.setSelection(4);
        layout(settings);
        assertEquals(30, UserSettingsStore.load().getCountdown());
        CompoundButton autopause = (CompoundButton) settings.findViewById(R.id.settings_btn_autopause);
        // Autopause starts on, so one click turns it off and stores false.
        assertTrue(autopause.isChecked());
        autopause.performClick();
        assertFalse(UserSettingsStore.load().isAutopause());

        // read back: the settings screen opened again, and the training screen's countdown
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.settings_btn_autopause)).isChecked());
        // This spinner's items are boxed numbers, so the selected item equals 30 itself, not "30".
        assertEquals(30, ((Spinner) again.findViewById(R.id.settings_countdown_spinner)).getSelectedItem());
        // Tapping the watch starts the countdown, which shows the stored value once the looper
        // runs.
        training.get().findViewById(R.id.training_imageWatch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("30", ((TextView) training.get().findViewById(R.id.textCountDown)).getText().toString());
    }

    @Test
    public void avatarPickedInTheGalleryIsUploadedAndShown() throws Exception {
        // Needed before the pick, so the picked photo can be read back as content.
        Device.androidContentHandlers();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.settings_avatar_image).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // An 800×600 blue JPEG in the cache, handed back as the gallery's pick.
        Device.jpeg(photo, 800, 600, Color.BLUE);
        Device.pickedInGallery(settings, pick, photo);

        // the stand-in keeps the upload, and the screen shows it (blue, where the default avatar is grey)
        final ImageView avatar = (ImageView) settings.findViewById(R.id.settings_avatar_image);
        // Both conditions must hold: the user's thumbnail points at an uploaded file, and the view
        // shows a decoded bitmap sampled at (10,10).
        Screens.waitFor(() -> UserContext.getUser().getAvatarThumbnail().contains("/uploads/avatars/")
                && avatar.getDrawable() instanceof BitmapDrawable
                && Color.blue(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(10, 10)) > 200);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // 600×450 is three quarters of the 800×600 photo, with the aspect kept.
        assertEquals(600, shown.getWidth());
        assertEquals(450, shown.getHeight());
    }

    @Test
    public void personalProfileIsSavedOnTheServerAndReadBack() throws Exception {
        SettingsActivity settings = openSettings();
        Screens.click(settings, settings.getString(R.string.settings_personal_caption));
        final SettingsPersonalActivity personal = (SettingsPersonalActivity) open(settings);
        // The field starts with the name the server holds for the signed-in user.
        assertEquals("Anna Berzina", text(personal, R.id.settingsPersonal_txt_name));

        ((EditText) personal.findViewById(R.id.settingsPersonal_txt_name)).setText("Marta Ozola");
        ((Spinner) personal.findViewById(R.id.settingsPersonal_weightSpinner)).setSelection(65 - 30);
        ((Spinner) personal.findViewById(R.id.settingsPersonal_heightSpinner)).setSelection(170 - 120);
        ((Spinner) personal.findViewById(R.id.settingsPersonal_genderSpinner)).setSelection(Gender.FEMALE.ordinal());
        // The spinners above take positions, not values: weight items start at 30 and height items
        // at 120, so 65 - 30 and 170 - 120 select 65 and 170, as read back below.
        personal.findViewById(R.id.settingsPersonal_txt_birthdate_value).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2 shows as 03 in the day/month/year text.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("05/03/1990", text(personal, R.id.settingsPersonal_txt_birthdate_value));
        // Laid out before OK so the spinners report the selections that get saved.
        layout(personal);
        Screens.tapMenuItem(personal, R.id.menu_item_ok);
        // The save goes to the server, so the screen finishes later and the test waits for it.
        Screens.waitFor(personal::isFinishing);
        // Hands the finished screen's result to the hub, which then shows the name that was saved.
        Screens.returnResult(personal, settings);

        // the hub shows the name the server returned; the screen opened again shows the stored profile
        assertTrue(Screens.texts(settings).contains("Marta Ozola"));
        Screens.click(settings, settings.getString(R.string.settings_personal_caption));
        SettingsPersonalActivity again = (SettingsPersonalActivity) open(settings);
        assertEquals("Marta Ozola", text(again, R.id.settingsPersonal_txt_name));
        assertEquals("05/03/1990", text(again, R.id.settingsPersonal_txt_birthdate_value));
        // Unlike the countdown spinner, these spinners hold strings.
        assertEquals("65", ((Spinner) again.findViewById(R.id.settingsPersonal_weightSpinner)).getSelectedItem());
        assertEquals("170", ((Spinner) again.findViewById(R.id.settingsPersonal_heightSpinner)).getSelectedItem());
        assertEquals(Gender.FEMALE.ordinal(), ((Spinner) again.findViewById(R.id.settingsPersonal_genderSpinner)).getSelectedItemPosition());
    }

    @Test
    public void soundSettingsAreStoredAndTheCountdownSpeaksAtTheSetVolume() throws Exception {
        SettingsActivity settings = openSettings();
        Screens.click(settings, settings.getString(R.string.settings_sound_caption));
        SettingsSoundActivity sound = (SettingsSoundActivity) open(settings);
        ((CompoundButton) sound.findViewById(R.id.settings_sound_btn_km)).performClick();
        ((CompoundButton) sound.findViewById(R.id.settings_sound_btn_reminder)).performClick();
        // The kilometre and reminder sounds were switched off just above; the volume bar starts at
        // 75 % of its range.
        SeekBar volume = (SeekBar) sound.findViewById(R.id.settings_sound_btn_volume);
        assertEquals(75 * volume.getMax() / 100, volume.getProgress());
        // 30 % of the range, which is stored as 0.3.
        volume.setProgress(volume.getMax() * 3 / 10);
        Screens.tapMenuItem(sound, R.id.menu_item_ok);
        Screens.returnResult(sound, settings);

        UserSettings stored = UserSettingsStore.load();
        assertFalse(stored.isSoundKmEnabled());
        assertFalse(stored.isSoundReminderEnabled());
        // The sounds left untouched stay on.
        assertTrue(stored.isSoundLapTimeEnabled() && stored.isSoundCountDownEnabled());
        assertEquals(0.3f, stored.getSoundVolume(), 0.001f);

        // Recording starts before the countdown, so its sound player is caught.
        final List<ShadowMediaPlayer> players = Device.mediaPlayers(500);
        training.get().findViewById(R.id.training_imageWatch).performClick();
        Screens.waitFor(() -> !players.isEmpty());
        // The countdown's sound plays at the stored 0.3.
        assertEquals(0.3f, players.get(0).getLeftVolume(), 0.001f);
    }

    @Test
    public void interfaceLanguageAndMapAreStoredAndUsed() throws Exception {
        SettingsActivity settings = openSettings();
        // The app starts in Russian, so the switch to English below can be seen.
        assertEquals("Настройки", settings.getString(R.string.main_menu_caption_settings));
        Screens.click(settings, settings.getString(R.string.settings_interface_caption));
        SettingsInterfaceActivity ui = (SettingsInterfaceActivity) open(settings);
        ((Spinner) ui.findViewById(R.id.settings_interface_language_spinner)).setSelection(Language.EN.ordinal());
        ((Spinner) ui.findViewById(R.id.settings_interface_map_source_spinner)).setSelection(MapProvider.YANDEX.ordinal());
        ((Spinner) ui.findViewById(R.id.settings_interface_map_type_spinner)).setSelection(MapType.SATELLITE.ordinal());
        // Laid out so all three spinner choices are saved when OK is tapped.
        layout(ui);
        Screens.tapMenuItem(ui, R.id.menu_item_ok);
        assertTrue(ui.isFinishing());

        // back on the training screen: it restarts itself in English
        training.pause().resume();
        // After pause and resume the training screen picks up the new language: it finishes and
        // starts a fresh copy of itself.
        ShadowLooper.idleMainLooper();
        assertTrue(training.get().isFinishing());
        // The restarted screen, not the old one, is the one showing English.
        Activity english = Screens.next(training.get());
        String texts = Screens.texts(english);
        assertTrue(texts, texts.contains("Heart rate\nbpm\nStart\n"));
        // its map is Yandex's, showing the satellite layer
        english.findViewById(R.id.training_imageMap).performClick();
        Activity map = Screens.next(english);
        Fragment fragment = ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.mapView_mapFragment);
        assertEquals(YandexMapFragment.class, fragment.getClass());
        // Screens.find searches the fragment's view tree for the Yandex MapView.
        MapView mapView = (MapView) Screens.find(fragment.getView(), MapView.class);
        Object layer = ReflectionHelpers.getField(mapView.getMapController(), "currentMapLayer");
        assertEquals(2, (int) ReflectionHelpers.getField(layer, "id"));

        // with OpenStreetMap as the source, the map opens with its zoom buttons, the track and the position
        UserSettingsStore.setMapSource(MapProvider.OSM);
        english.findViewById(R.id.training_imageMap).performClick();
        fragment = ((FragmentActivity) Screens.next(english)).getSupportFragmentManager().findFragmentById(R.id.mapView_mapFragment);
        assertEquals(OpenStreetMapFragment.class, fragment.getClass());
        org.osmdroid.views.MapView osm = (org.osmdroid.views.MapView) Screens.find(fragment.getView(), org.osmdroid.views.MapView.class);
        String overlays = osm.getOverlays().toString();
        // The overlays are matched by the class names in their toString.
        assertTrue(overlays, overlays.contains("PathOverlay") && overlays.contains("MyLocationOverlay"));
    }

    @Test
    public void bluetoothSensorIsListedConnectedShowsLiveRateAndKeepsAutoConnect() throws Exception {
        // Bonds the sensor together with a phone that must not be listed.
        BluetoothDevice polar = bondedSensors("Polar H7", POLAR_ADDRESS);
        SettingsActivity settings = openSettings();
        Screens.click(settings, settings.getString(R.string.settings_bluetooth_sensors_caption));
        final SettingsBluetoothSensorsActivity sensors = (SettingsBluetoothSensorsActivity) open(settings);
        final ListView list = (ListView) sensors.findViewById(R.id.settings_bluetooth_sensors_list);
        layout(sensors);
        // A single row, because the phone is filtered out.
        assertEquals(1, list.getChildCount());
        String row = Screens.texts(list.getChildAt(0), '\n');
        // A fresh row shows the name, -- for no rate yet, and the disconnected state.
        assertTrue(row, row.startsWith("Polar H7\n--\n" + sensors.getString(R.string.bluetooth_sensor_connection_state_disconnect)));

        // The start button connects the sensor; three frames at rate 72 are then written to its
        // socket.
        list.getChildAt(0).findViewById(R.id.bluetooth_sensor_device_list_adapter_start).performClick();
        OutputStream feeder = Device.socketFeeder(polar);
        for (int i = 0; i < 3; i++) {
            feeder.write(SensorTest.polarFrame(72));
        }
        feeder.flush();
        Screens.waitFor(() -> {
            // the screen redraws every second; the app's clock moves with the wait
            Thread.sleep(250);
            // Each round advances the main looper 250 ms so the per-second redraw comes due, then
            // lays the screen out so the row is rebound.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            layout(sensors);
            return Screens.texts(list.getChildAt(0), '\n').startsWith("Polar H7\n72\n"
                    + sensors.getString(R.string.bluetooth_sensor_connection_state_read));
        });

        // The auto toggle is stored only when OK is tapped.
        list.getChildAt(0).findViewById(R.id.bluetooth_sensor_device_list_adapter_auto).performClick();
        Screens.tapMenuItem(sensors, R.id.menu_item_ok);
        assertTrue(BluetoothSensorSettingsStorage.load().isAutoSensor(POLAR_ADDRESS));
    }

    @Test
    public void autoSensorConnectsAtTrainingStartAndALostConnectionIsReminded() throws Exception {
        BluetoothDevice polar = bondedSensors("Polar H7", POLAR_ADDRESS);
        openTraining();
        // The auto flag is saved before the training starts, as the sensor screen would leave it.
        BluetoothSensorSettingsStorage.save(new BluetoothSensorSettingsSnapshot(
                Collections.singletonMap(POLAR_ADDRESS, new BluetoothSensorSettingsSnapshot.Item(true))));
        // The reconnect beep must play at this volume.
        UserSettingsStore.setSoundVolume(0.4f);
        final List<ShadowMediaPlayer> players = Device.mediaPlayers(500);
        // a reminder while the setting is off plays nothing, and doesn't silence those after it is on again
        UserSettingsStore.setSoundReminderEnabled(false);
        // Played while reminders are off, which must leave players empty.
        ReminderCenter.getInstance().playSound(0.4f);
        ShadowLooper.idleMainLooper();
        assertTrue(players.isEmpty());
        UserSettingsStore.setSoundReminderEnabled(true);

        // Starting the training connects every auto sensor; the wait is for the READ state.
        Screens.click(training.get(), training.get().getString(R.string.layout_start));
        final BluetoothSensorDevice sensor = new BluetoothSensorDevice("Polar H7", POLAR_ADDRESS);
        final BluetoothSensorManager sensors = AerobiaApplication.getBluetoothSensor();
        Screens.waitFor(() -> sensors.getConnectionState(sensor) == ConnectionState.READ);
        // The auto sensor is the only connected device.
        assertEquals(Collections.singleton(sensor), sensors.getConnectedDevices());

        // the sensor goes away: the app reconnects, beeps at the set volume and tells it in a notification
        Device.socketFeeder(polar).close();
        NotificationManager notifications = (NotificationManager) training.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // 3: the reconnect notification's id (util/NotificationHelper)
        Screens.waitFor(() -> shadowOf(notifications).getNotification(3) != null);
        // The text is the reconnect string formatted with attempt 1, the same count
        // getConnectionAttempts reports.
        assertEquals(training.get().getString(R.string.global_notification_reconnect_bluetooth_sensor_device, 1),
                shadowOf(shadowOf(notifications).getNotification(3)).getContentText().toString());
        assertEquals(1, sensors.getConnectionAttempts(sensor));
        Screens.waitFor(() -> !players.isEmpty());
        // The beep plays at the stored 0.4.
        assertEquals(0.4f, players.get(0).getLeftVolume(), 0.001f);

        // stopping the training closes the auto sensor
        Screens.click(training.get(), training.get().getString(R.string.layout_stop));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stop needs confirming; after that the manager has no connected device.
        Screens.waitFor(() -> sensors.getConnectedDevices().isEmpty());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        SettingsActivity settings = openSettings();
        Screens.click(settings, settings.getString(R.string.feedback_txt_caption));
        FeedbackActivity feedback = (FeedbackActivity) open(settings);
        ((EditText) feedback.findViewById(R.id.editText)).setText("Nice app");
        Screens.tapMenuItem(feedback, R.id.menu_item_ok);
        Screens.returnResult(feedback, settings);
        final String thanks = settings.getString(R.string.settings_txt_feedback_sent);
        Screens.waitFor(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Feedback sent = null;
        // Keeps the last feedback sent by this user, because the shared server also holds other
        // users' feedback.
        for (StubServer.Feedback f : StubServer.shared().getFeedbacks()) {
            sent = f.userId == UserContext.getUserId() ? f : sent;
        }
        assertNotNull(sent);
        // The app sends the typed text with its user agent appended in brackets.
        assertEquals("Nice app[" + VersionInfo.getUserAgent() + "]", sent.message);
    }

    // ------------------------------------------------------------------ steps

    /** Signs in and starts the app, which opens the training screen. */
    private void openTraining() throws Exception {
        Screens.signIn();
        final Activity splash = Screens.launch();
        // The splash starts the training screen asynchronously; its intent is then used to build
        // and set up the TrainingActivity kept in training.
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        training = Robolectric.buildActivity(TrainingActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Opens the training screen and picks "settings" in its sliding menu. */
    private SettingsActivity openSettings() throws Exception {
        openTraining();
        // Item 3 of the training screen's sliding menu is settings.
        Activity next = Screens.fromMenu(training.get(), 3);
        assertEquals(SettingsActivity.class, next.getClass());
        return (SettingsActivity) next;
    }

    /** Opens the screen the given one started last. */
    private static Activity open(Activity from) {
        // Fails the test at once if the last action started no screen.
        Activity next = Screens.next(from);
        assertNotNull(next);
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the screen out as a frame does, so lists fill and spinners report their selection. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at a fixed 480×800, then runs the main-looper
        // tasks this queues, such as spinner selection callbacks.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
    }

    /** Bonds the sensor, and a phone that the sensor list leaves out. */
    private static BluetoothDevice bondedSensors(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enables the adapter, then sets the bonded devices with the phone first; the
        // LinkedHashSet keeps that order, and the list must still show only the sensor.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice sensor = device(adapter, name, address, BluetoothClass.Device.Major.HEALTH);
        BluetoothDevice phone = device(adapter, "Phone", "00:11:22:33:44:55", BluetoothClass.Device.Major.PHONE);
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(phone, sensor)));
        return sensor;
    }

    private static BluetoothDevice device(BluetoothAdapter adapter, String name, String address, int majorClass) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // BluetoothClass is built through its int constructor by reflection; the major class,
        // health or phone, is what sets the two bonded devices apart.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, majorClass)));
        return device;
    }
}
