/*
 * Runs the live-training screen: the user picks a sport, can run a start countdown, then starts,
 * pauses, resumes and stops a workout while a table of live values updates. onResume registers
 * this activity for location and training-timer callbacks and for local sport-list and Bluetooth
 * broadcasts, and onPause removes every one of them. Callbacks hand work to the UI thread, where
 * updateTraining resolves selectedSport and calls refreshTable, which builds the rows and the
 * valueViews map that refreshValues then fills from a TrainingSummary. Stopping goes through
 * confirmStop and then finishTraining, which waits on a latch for the service broadcast before
 * TrainingStopTask reports the result.
 */
package lv.scada.aerobia.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.BaseMenuActivity;
import lv.scada.aerobia.activity.base.MenuAction;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.location.receiver.LocationReceiver;
import lv.scada.aerobia.location.receiver.LocationObserver;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.model.TrainingSummary;
import lv.scada.aerobia.model.Waypoint;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorData;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.service.AerobiaService;
import lv.scada.aerobia.settings.UserSettings;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.locationcheck.CountDownSoundTask;
import lv.scada.aerobia.training.column.Column;
import lv.scada.aerobia.training.column.TrainingColumns;
import lv.scada.aerobia.cell.error.CellException;
import lv.scada.aerobia.cell.error.CellMessageException;
import lv.scada.aerobia.ui.style.TextStyleBuilder;
import lv.scada.aerobia.ui.style.TextStyleFactory;
import lv.scada.aerobia.ui.row.Row;
import lv.scada.aerobia.util.DevMenu;
import lv.scada.aerobia.util.GeoUtils;
import lv.scada.aerobia.util.ImageManager;
import lv.scada.aerobia.util.LanguageManager;
import lv.scada.aerobia.util.TrainingUtil;
import lv.scada.aerobia.webview.URLMetaParameters;
import lv.scada.aerobia.webview.WebViewHelper;

public class TrainingActivity extends BaseMenuActivity implements TrainingUpdateListener, LocationObserver {

    private final static String TAG = "TrainingActivity";

    /**
     * Created with the activity, so it posts to the thread that built it; both countdown timers
     * receive it.
     */
    private final Handler handler = new Handler();
    /**
     * Receives message 0 one second after checkGpsEnabled finds the GPS provider off.
     */
    private final TrainingHandler gpsHandler = new TrainingHandler(this);

    /**
     * Row layout for the current sport; refreshTable rebuilds it only while it is null or
     * tableDirty is set.
     */
    private TextStyleBuilder table;

    /**
     * Latest Bluetooth reading; refreshValues uses it only while isFresh() holds.
     */
    private BluetoothSensorData sensorData;

    /**
     * Set when a different sport is picked, so the next refreshTable throws away the old rows and
     * builds rows for the new sport.
     */
    private boolean tableDirty;
    /**
     * Mirrors the pause button label; refreshValues compares it with the training's own pause
     * state and corrects the label when they differ.
     */
    private boolean paused;

    /**
     * May be null; updateTraining fills it from the active training, the last saved sport or the
     * first sport, and never replaces a value already set.
     */
    private TrainingSettings selectedSport;

    /**
     * Maps each shown column to its value view; null until the first refreshTable, and
     * refreshValues skips writing while it is null.
     */
    private Map<Column, TextView> valueViews;

    private BroadcastReceiver sensorReceiver;
    private BroadcastReceiver stateReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private Animation rotateAnimation;

    /**
     * Non-null exactly while a countdown overlay is shown; isCountDownRunning and cancelCountDown
     * both rely on this.
     */
    private CountDownSoundTask countDown;

    /**
     * Set by onLanguageChanged; onResume schedules a RestartTrainingRunnable while it is true.
     * onCreate resets it to false.
     */
    private boolean languageChanged;

    /**
     * Shown by finishTraining and dismissed by dismissProgress on the next onResume.
     */
    ProgressDialog progressDialog;

    /**
     * True from onResume until onPause.
     */
    boolean resumed;

    public TrainingActivity() {
        super(R.string.sherlock_action_bar, MenuAction.gps);
    }

    /**
     * Returns whatever ModelQuery reads; a null result makes updateTraining fall back to
     * loadFirstSport.
     */
    private static TrainingSettings loadLastSport() {
        return DatabaseHelper.read("Get last selected sport", new ModelQuery());
    }

    static TrainingStats loadTrainingResult(long activityId) {
        return DatabaseHelper.read("Get training result", new ActivityByIdQuery(activityId));
    }

    /**
     * Writes the sport code chosen in sport selection; only onActivityResult calls it.
     */
    private static void saveLastSport(int sportId) {
        DatabaseHelper.write("Set last selected sport", new UpdateQuery(sportId));
    }

    /**
     * Builds baseUrl + "index.html?app_title=<language>#/local_workout/<id>", so baseUrl must
     * already end with its path separator; for example base "B/", id 42 and language "Run" give
     * "B/index.html?app_title=Run#/local_workout/42".
     */
    final void openLocalWorkout(String baseUrl, long activityId, String language) {
        String urlPrefix = new StringBuilder(baseUrl).append("index.html?")
                .append("app_title").append('=').append(language)
                .append("#/local_workout/").append(activityId).toString();

        // The meta parameters carry the same URL and the app_title key, with the title,
        // description and default title left empty.
        String defaultTitle = "";
        String titleParameter = "app_title";
        String title = "";
        String description = "";

        Intent intent = new Intent(this, WebViewBackActivity.class);
        WebViewHelper.putNavigateUrl(intent, urlPrefix);
        URLMetaParameters.putInIntent(intent, new URLMetaParameters(
                urlPrefix,
                title,
                titleParameter,
                description,
                defaultTitle
        ));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Does nothing for a null sport. The caption shows the label under Russian and the comment
     * under any other language, and the image loads only when both the image manager and the
     * server are available.
     */
    private void showSport(TrainingSettings trainingSettings) {
        if (trainingSettings != null) {
            TextView view = (TextView) findViewById(R.id.training_caption_sport);
            UserSettings userSettings = UserSettingsStore.load();
            view.setText(userSettings.getLanguage() == Language.RU ?
                    trainingSettings.getLabel() : trainingSettings.getComment());

            ImageManager imageManager = AerobiaApplication.getImageManager();
            ServerClient server = AerobiaApplication.getServer();
            if (imageManager != null && server != null) {
                new TrainingImageLoadTask(this, "image",
                        imageManager, trainingSettings, server).start();
            }
        }
    }

    /**
     * refreshValues copies this field into a local before testing it, so a reading replaced
     * mid-refresh cannot change between the freshness check and its use.
     */
    void setSensorData(BluetoothSensorData sensorData) {
        this.sensorData = sensorData;
    }

    private static TrainingSettings loadFirstSport() {
        return DatabaseHelper.read("Get first sport", new FirstModelQuery());
    }

    void updateDistance(float distance) {
        setFadeDegree(distance);
    }

    /**
     * The id is nested in a bundle stored under "data", not put directly on the intent, so the
     * reader must unpack "data" first and then read "trainingId".
     */
    void openTrainingView(long activityId) {
        Intent intent = new Intent(this, TrainingViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("trainingId", activityId);
        intent.putExtra("data", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Resolves the sport in a fixed order. With no active training it tries the last saved sport
     * and then the first sport; with an active training it uses that training's sport id. For
     * example, with no training and nothing saved, the first sport is chosen. It then shows the
     * sport and rebuilds the table.
     */
    void updateTraining(Training activity) {
        if (activity == null) {
            if (selectedSport == null) {
                selectedSport = loadLastSport();
            }
            if (selectedSport == null) {
                selectedSport = loadFirstSport();
            }
        } else {
            if (selectedSport == null) {
                selectedSport = TrainingUtil.getSport(activity.getSportId());
            }
        }
        showSport(selectedSport);
        refreshTable();
    }

    /**
     * Builds one summary from the training and three live inputs: the sport threshold as end value
     * (0 without a sport), heart rate as total value only while the sensor reading is fresh, and
     * current speed as start value when a current point exists.
     */
    void refreshValues(Training activity) {
        TrainingSummary stats = new TrainingSummary(activity);
        stats.setEndValue(selectedSport == null ? 0 : selectedSport.getThreshold());

        BluetoothSensorData sensorData = this.sensorData;
        if (sensorData != null && sensorData.isFresh()) {
            stats.setTotalValue(sensorData.getHeartRate());
        }
        TrackPoint2 currentPoint = GeoUtils.getCurrentUser();
        if (currentPoint != null) {
            stats.setStartValue(currentPoint.getSpeed());
        }

        // The pause check runs only for a non-null training.
        if (activity != null) {
            boolean calculatingForPause = this.paused;
            boolean calculatedForPause = activity.hasPausedAt();
            if (calculatingForPause != calculatedForPause) {
                // keep the pause button in sync with the training's pause state
                setPaused(calculatedForPause);
            }
        }

        // A column whose formatting throws is logged under its caption and keeps its previous
        // text, and the remaining columns are still written.
        if (valueViews != null) {
            for (Map.Entry<Column, TextView> entry : valueViews.entrySet()) {
                Column column = entry.getKey();
                TextView view = entry.getValue();
                try {
                    view.setText(column.formatValue(stats));
                } catch (CellException e) {
                    AerobiaLog.error(TAG, e, column.getCaption());
                }
            }
        }
    }

    /**
     * setActivated exists only from Honeycomb on, so on older devices the map image keeps its
     * look.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setMapActivated(boolean activated) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.training_imageMap).setActivated(activated);
        }
    }

    /**
     * Rows are rebuilt only when missing or dirty, but the columns and valueViews are recreated on
     * every call. Each column's caption and value ids must exist in the current rows, because a
     * missing view makes setText fail.
     */
    private void refreshTable() {
        if (table == null || tableDirty) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.table);
            layout.removeAllViews();
            table = TextStyleFactory.createStyle(this, selectedSport);
            for (Row row : table.getStyles()) {
                layout.addView(row.getLayout());
            }
            tableDirty = false;
        }

        Set<Column> columns = TrainingColumns.createColumns(table, selectedSport);
        // Capacity equal to the column count with load factor 1 lets the map hold every column
        // without resizing.
        valueViews = new HashMap<Column, TextView>(columns.size(), 1);
        for (Column column : columns) {
            TextView caption = (TextView) findViewById(column.getId());
            caption.setText(column.getCaption());
            TextView value = (TextView) findViewById(column.getValueId());
            valueViews.put(column, value);
        }
    }

    /**
     * Changes only the field and the button label; the training itself is toggled by
     * handleClickPauseTraining through AerobiaApplication.togglePause.
     */
    private void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            showResumeLabel();
        } else {
            showPauseLabel();
        }
    }

    /**
     * While a training runs, the watch, pencil and sport holder are disabled, so neither the sport
     * nor the countdown can change mid-training.
     */
    private void showRunningControls() {
        findViewById(R.id.training_layout_startButtonHolder).setVisibility(View.GONE);
        findViewById(R.id.training_layout_stopPauseButtonHolders).setVisibility(View.VISIBLE);
        findViewById(R.id.training_imageWatch).setEnabled(false);
        findViewById(R.id.training_imagePencil).setEnabled(false);
        findViewById(R.id.training_layout_sportHolder).setEnabled(false);
        findViewById(R.id.training_selection_triangle).setVisibility(View.GONE);
        setMapActivated(true);
    }

    private void showStartControls() {
        findViewById(R.id.training_layout_startButtonHolder).setVisibility(View.VISIBLE);
        findViewById(R.id.training_layout_stopPauseButtonHolders).setVisibility(View.GONE);
        findViewById(R.id.training_imageWatch).setEnabled(true);
        findViewById(R.id.training_imagePencil).setEnabled(true);
        findViewById(R.id.training_layout_sportHolder).setEnabled(true);
        findViewById(R.id.training_selection_triangle).setVisibility(View.VISIBLE);
        setMapActivated(false);
    }

    /**
     * Used by finishTraining so that no start, stop or pause button can be pressed while the stop
     * is processed.
     */
    private void hideControls() {
        findViewById(R.id.training_layout_startButtonHolder).setVisibility(View.GONE);
        findViewById(R.id.training_layout_stopPauseButtonHolders).setVisibility(View.GONE);
    }

    private void showResumeLabel() {
        Button button = (Button) findViewById(R.id.training_btn_PauseTraining);
        button.setText(R.string.training_btn_caption_continue_training);
    }

    private void showPauseLabel() {
        Button button = (Button) findViewById(R.id.training_btn_PauseTraining);
        button.setText(R.string.training_btn_caption_pause_training);
    }

    /**
     * Order matters here. The dialog cannot be cancelled, and the receiver is registered before
     * stopTraining so that the MESSAGE_PROCESSED_ACTION broadcast from the stop is not missed; it
     * counts down the single-count latch that TrainingStopTask waits on. The active id is read
     * while the training is still active, and the receiver goes to the callback together with the
     * sport caption text, which becomes "" when the caption is null.
     */
    final void finishTraining() throws CellMessageException {
        hideControls();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(R.string.trainingView_txt_caption_finishing));
        progressDialog.setCancelable(false);
        progressDialog.show();
        CountDownLatch latch = new CountDownLatch(1);
        CountDownReceiver receiver = new CountDownReceiver(latch);
        registerReceiver(receiver, new IntentFilter(AerobiaService.MESSAGE_PROCESSED_ACTION));
        long activityId = TrainingUtil.getActiveTrainingIdOrThrow();
        AerobiaApplication.stopTraining();

        CharSequence labelText = ((TextView) findViewById(R.id.training_caption_sport)).getText();
        String language = labelText == null ? "" : labelText.toString();
        new TrainingStopTask(activityId, latch, new TrainingResultCallback(this, activityId, language, receiver)).start();
    }

    /**
     * Paired with stopGpsUpdates; onResume adds the listener and onPause removes it from the
     * TrainingTimerManager singleton.
     */
    private void startGpsUpdates() {
        TrainingTimerManager.getInstance().addListener(this);
    }

    private void stopGpsUpdates() {
        TrainingTimerManager.getInstance().removeListener(this);
    }

    /**
     * Does nothing while a countdown already exists, so a restart needs cancelCountDown first. The
     * length comes from user settings, and tapping the overlay stops it through
     * StopCountdownListener.
     */
    private void showCountDown() {
        if (countDown == null) {
            View layout = findViewById(R.id.layoutCountDown);
            layout.setOnClickListener(new StopCountdownListener(this));
            layout.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.circleCountDown)).startAnimation(rotateAnimation);
            TextView countDownTextView = (TextView) findViewById(R.id.textCountDown);
            UserSettings userSettings = UserSettingsStore.load();
            int countdown = userSettings.getCountdown();

            countDown = new CountdownDisplayTimer(this, handler,
                    userSettings.getLanguage(),
                    userSettings.getSoundVolume(),
                    countdown, countDownTextView
            );
        }
    }

    private boolean isCountDownRunning() {
        return countDown != null;
    }

    /**
     * A no-op without a countdown; otherwise it stops the timer, clears the rotating circle and
     * text, and hides the overlay.
     */
    final void cancelCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
            ImageView circle = (ImageView) findViewById(R.id.circleCountDown);
            circle.clearAnimation();
            findViewById(R.id.layoutCountDown).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textCountDown)).setText("");
        }
    }

    /**
     * The timer (sound volume, 5000 ms, 5) is built before the dialog opens and is handed to both
     * answers' listeners. The dialog cannot be cancelled, so only yes or no closes it.
     */
    private void confirmStop() {
        UserSettings userSettings = UserSettingsStore.load();

        CountdownTimer ignore = new CountdownTimer(this, handler,
                userSettings.getSoundVolume(), 5000L, 5
        );

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.global_caption_confirm);
        builder.setMessage(R.string.training_txt_stop_training_confirmation);
        builder.setPositiveButton(R.string.global_button_yes, new StopTrainingConfirmListener(this, ignore));
        builder.setNegativeButton(R.string.global_button_no, new ContinueTrainingListener(this, ignore));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A failed provider check counts as GPS off, and either way the handler gets message 0 after
     * 1000 ms.
     */
    private void checkGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            AerobiaLog.info(TAG, "GPS enabled: " + gpsEnabled);
        } catch (Exception e) {
            AerobiaLog.error(TAG, e, "Check GPS");
        }
        if (!gpsEnabled) {
            Message message = Message.obtain();
            message.what = 0;
            gpsHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * runOnUiThread is used because the update ends in view changes; on the UI thread it runs at
     * once, and on any other thread it is queued.
     */
    @Override
    public void onTrainingUpdated(Training activity) {
        runOnUiThread(new LocationUpdater(this, activity));
    }

    @Override
    public void onLocation(Waypoint waypoint) {
        runOnUiThread(new TrainingUpdateRunnable(this, waypoint));
    }

    /**
     * Only sets a flag; the restart happens on the next onResume.
     */
    @Override
    public void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);
        AerobiaLog.info(TAG, "We've got onLanguageChanged event: " + language);
        languageChanged = true;
    }

    public void handleClickMap(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Open map");

        Intent intent = new Intent(this, MapViewActivity.class);
        // Unboxed, because MapViewActivity reads it with getLongExtra; -1 when none is active.
        Long activeTrainingId = TrainingUtil.getActiveTrainingId();
        intent.putExtra("trainingId", activeTrainingId != null ? activeTrainingId.longValue() : -1L);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Reads the pause state before toggling and then shows the opposite label; with no active
     * training nothing changes.
     */
    public void handleClickPauseTraining(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Pause training");

        Training activity = TrainingUtil.getActiveTraining();
        if (activity != null) {
            boolean paused = activity.hasPausedAt();
            AerobiaApplication.togglePause();
            setPaused(!paused);
        }
    }

    /**
     * Passes the sport code and the current time, which TrainingEditActivity.onCreate uses to
     * preset the date and time. selectedSport must not be null here.
     */
    public void handleClickPencil(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Create manual training");

        Intent intent = new Intent(this, TrainingAddActivity.class);
        intent.putExtra("currentSportId", selectedSport.getTypeCode());
        intent.putExtra("training_start_time", System.currentTimeMillis());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void handleClickSelectSport(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Select sport");

        Intent intent = new Intent(this, SportSelectionActivity.class);
        if (selectedSport != null) {
            intent.putExtra("sportSelected", selectedSport.getTypeCode());
        }
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Any countdown is cancelled first so its overlay does not stay over the running controls;
     * selectedSport must not be null.
     */
    public void handleClickStartTraining(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Start training");

        cancelCountDown();
        showRunningControls();
        AerobiaApplication.startTraining(selectedSport.getTypeCode());
    }

    public void handleClickStopTraining(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Stop training");

        confirmStop();
    }

    /**
     * Cancelling first makes a second tap restart the countdown from its full length, because
     * showCountDown ignores taps while one exists.
     */
    public void handleClickWatch(View view) {
        AerobiaApplication.getTracker().sendPlainEvent("Start count down");

        cancelCountDown();
        showCountDown();
    }

    /**
     * Code -1 means no sport was returned. Marking the table dirty takes effect in onResume, which
     * Android runs after onActivityResult and which rebuilds the table through updateTraining.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                int sportCode = data.getIntExtra("sportSelected", -1);
                if (sportCode != -1) {
                    saveLastSport(sportCode);
                    selectedSport = TrainingUtil.getSport(sportCode);
                    showSport(selectedSport);
                    tableDirty = true;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * While a countdown runs, Back only cancels it, and a second Back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isCountDownRunning()) {
            cancelCountDown();
        } else {
            AerobiaLifecycle.getInstance().pauseLifecycle();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so the layout inflates with the chosen language.
        LanguageManager.applyLanguage(this);

        setContentView(R.layout.training_activity);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_countdown);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Receivers are created once here but registered only between onResume and onPause.
        stateReceiver = new SportUpdateReceiver(this);
        sensorReceiver = new BluetoothDataReceiver(this);
        checkGpsEnabled();
        languageChanged = false;
    }

    @Override
    public void onDestroy() {
        cancelCountDown();
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // With file logging on, volume keys are tracked instead of changing the volume;
        // startTracking is what lets a long press reach onKeyLongPress.
        if (AerobiaLog.isFileLoggingEnabled() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            event.startTracking();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean result;
        // A long volume press opens the developer menu only when file logging is on.
        if (AerobiaLog.isFileLoggingEnabled() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            DevMenu.show2(this);
            result = true;
        } else {
            result = super.onKeyLongPress(keyCode, event);
        }
        return result;
    }

    /**
     * Undoes every registration made in onResume, so no callback reaches a paused screen.
     */
    @Override
    protected void onPause() {
        localBroadcastManager.unregisterReceiver(stateReceiver);
        localBroadcastManager.unregisterReceiver(sensorReceiver);
        resumed = false;
        stopGpsUpdates();
        LocationReceiver.removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When logged out the activity finishes and opens MainActivity with clear-top, and the
        // rest of this method still runs.
        if (!UserContext.isLoggedIn()) {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        resumed = true;

        if (languageChanged) {
            // Posting defers the restart until onResume has returned.
            new Handler().post(new RestartTrainingRunnable(this));
        }

        LocationReceiver.addListener((LocationObserver) this);
        positionHeaderLogo();

        AerobiaLifecycle.getInstance().resumeLifecycle();

        AerobiaApplication.startService();

        Training activity = TrainingUtil.getActiveTraining();
        // On the first resume valueViews is still null, so nothing is written here; values appear
        // after updateTraining below has built the table.
        refreshValues(activity);
        dismissProgress();
        if (activity == null) {
            showStartControls();
        } else {
            showRunningControls();
            setPaused(activity.hasPausedAt());
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AerobiaLifecycle.SPORT_LIST_CHANGED_ACTION);
        localBroadcastManager.registerReceiver(stateReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(BluetoothSensorConnection.ACTION_DATA_CHANGED);

        localBroadcastManager.registerReceiver(sensorReceiver, intentFilter2);

        // Runs after the receivers are registered and rebuilds the table if a sport change marked
        // it dirty.
        updateTraining(activity);

        // The timer listener is added last, once the table and valueViews exist.
        startGpsUpdates();
    }

    @Override
    protected void onUserLeaveHint() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onUserLeaveHint();
    }

    /**
     * The dialog field is not cleared, so later resumes dismiss the same dialog again.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
