/*
 * Holds one process-wide instance, set in onCreate and cleared in onTerminate, through which
 * static getters hand out shared helpers, the server client and the tracker, each returning null
 * while no instance exists. onCreate builds everything in a fixed order: tracker, preference
 * listener, crash handler, local receivers for language and Bluetooth reconnects, the helper
 * objects, the server client and the service wrapper (whose service is started at once), and
 * finally location and GPX playback. Training commands are static facades forwarded to
 * ServiceWrapper, which queues them until the tracking service binds. When
 * RestartingExceptionHandler catches a crash, restart() notifies listeners, stops background work
 * and schedules a relaunch of the launcher activity five seconds later.
 */
package lv.scada.aerobia;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.a.a.a.al;
import com.google.a.a.a.aq;
import com.google.a.a.a.ba;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lv.scada.aerobia.cache.CacheManager;
import lv.scada.aerobia.analytics.Tracker;
import lv.scada.aerobia.audio.SoundManager;
import lv.scada.aerobia.concurrent.job.BackgroundJob;
import lv.scada.aerobia.db.DbRunnable;
import lv.scada.aerobia.db.SportSummarySync;
import lv.scada.aerobia.location.receiver.LocationReceiver;
import lv.scada.aerobia.location.transformer.LocationTransformer;
import lv.scada.aerobia.gpx.GpxPlayer;
import lv.scada.aerobia.location.LocationFinder;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.AppMode;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorConnection;
import lv.scada.aerobia.sensor.bluetooth.BluetoothSensorManager;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerFactory;
import lv.scada.aerobia.server.response2.ResponseException;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.ImageManager;
import lv.scada.aerobia.util.LanguageManager;
import lv.scada.aerobia.util.SportsLoader;
import lv.scada.aerobia.util.TypefaceCache;
import lv.scada.aerobia.util.VibratorHelper;

/**
 * Store shared runtime objects as application singletons for lifetime management.
 * Use application class for one-time initialization per process (i.e. "static context").
 */
public class AerobiaApplication extends Application {

    private static final String TAG = "AerobiaApplication";

    /**
     * Every static accessor below checks this for null, so calls made before onCreate or after
     * onTerminate get null or a logged warning instead of a NullPointerException.
     */
    private static AerobiaApplication instance = null;

    private final static aq logLevel = aq.INFO;

    /**
     * Sent by restart() before anything is torn down, so receivers can close resources such as the
     * database; prefixing the class name keeps the action unique within the app.
     */
    public static final String RESTART_ACTION
            = AerobiaApplication.class.getName() + ".PREPARE_TO_RESTART";

    private ServiceWrapper serviceWrapper;
    private LanguageManager localeManager;
    private ImageManager imageManager;
    private SoundManager soundManager;
    private VibratorHelper vibratorHelper;
    private BluetoothSensorManager bluetoothSensor;
    private CacheManager cacheManager;
    private TypefaceCache typefaceCache;
    private SportsLoader sportsLoader;
    private GpxPlayer gpxPlayer;
    private AerobiaPreferenceListener preferenceListener;

    public static AppMode mode = AppMode.InternalHybrid;

    /**
     * Package-visible so LanguageReceiver can push language changes into it; stays null until
     * onCreate reaches ServerFactory, which the receiver checks.
     */
    volatile ServerClient server;

    /**
     * Read directly by RestartingExceptionHandler to report crashes; onCreate assigns it just
     * before installing that handler, so any crash it handles after that finds a tracker.
     */
    Tracker tracker;

    /**
     * Uptime in milliseconds of the last scheduled restart, as passed to setRestartedAt; null
     * until then. RestartingExceptionHandler treats a crash within 10000 ms of it as a repeated
     * restart and does not restart again.
     */
    private Long restartedAt;

    /**
     * Start training session with specified sport.
     */
    public static void startTraining(int sportId) {
        // ServiceWrapper queues the message and starts and binds the service when none is
        // connected; before onCreate the command is only logged and dropped.
        if (instance != null) {
            instance.serviceWrapper.startTraining(sportId);
        } else {
            AerobiaLog.warn(TAG, "Aerobia service wrapper is undefined");
        }
    }

    /**
     * Save selected language for using inside application.
     * @param language selected language
     */
    public static void setLanguage(Language language) {
        // localeManager is created partway through onCreate, after the receivers and crash
        // handler, so a non-null instance alone does not guarantee it exists.
        if (instance != null && instance.localeManager != null) {
            instance.localeManager.setLanguage(language);
        }
    }

    /**
     * Load language preference.
     */
    public static void reloadLanguage() {
        if (instance != null && instance.localeManager != null) {
            instance.localeManager.applySavedLanguage();
        }
    }

    /**
     * Get current version name.
     */
    public static String currentVersionName() throws PackageManager.NameNotFoundException {
        // Returns null rather than throwing when no instance exists; the checked exception comes
        // only from the package lookup.
        return instance == null ? null : instance.getVersionName();
    }

    /**
     * Get Aerobia directory.
     */
    public static File getAerobiaDirectory() {
        // Resolves to an aerobia subfolder of primary external storage; the File is only built
        // here, not created or checked for existence.
        File root = Environment.getExternalStorageDirectory();
        return new File(root, "/aerobia/");
    }

    /**
     * Load additional data sources (if any)
     * @return list of loaded database runnables
     */
    public static List<DbRunnable> getSources() {
        // Each failure is logged as offline and leaves the list empty, so callers see missing
        // extra sources rather than an exception; on success the list holds exactly one entry.
        List<DbRunnable> result = new ArrayList<>();

        try {
            result.add(SportSummarySync.load());
        } catch (ResponseException e) {
            AerobiaLog.error(TAG, e, "Offline");
        } catch (IOException e) {
            AerobiaLog.error(TAG, e, "Offline");
        }

        return result;
    }

    /**
     * This and the getters below return null before onCreate has assigned the instance and after
     * onTerminate has cleared it.
     */
    public static ServerClient getServer() {
        return instance == null ? null : instance.server;
    }

    public static Tracker getTracker() {
        return instance == null ? null : instance.tracker;
    }

    public static ImageManager getImageManager() {
        return instance == null ? null : instance.imageManager;
    }

    public static SoundManager getSoundManager() {
        return instance == null ? null : instance.soundManager;
    }

    public static VibratorHelper getVibratorHelper() {
        return instance == null ? null : instance.vibratorHelper;
    }

    /**
     * Also null on devices without a Bluetooth adapter, because onCreate then skips creating the
     * manager.
     */
    public static BluetoothSensorManager getBluetoothSensor() {
        return instance == null ? null : instance.bluetoothSensor;
    }

    public static CacheManager getCacheManager() {
        return instance == null ? null : instance.cacheManager;
    }

    public static TypefaceCache getTypefaceCache() {
        return instance == null ? null : instance.typefaceCache;
    }

    public static SportsLoader getSportsLoader() {
        return instance == null ? null : instance.sportsLoader;
    }

    public static GpxPlayer getGpxPlayer() {
        return instance == null ? null : instance.gpxPlayer;
    }

    public static Context getContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static void startService() {
        if (instance != null) {
            instance.serviceWrapper.startService();
        } else {
            AerobiaLog.warn(TAG, "Aerobia service wrapper is undefined");
        }
    }

    public static void stopTraining() {
        if (instance != null) {
            instance.serviceWrapper.stopTraining();
        } else {
            AerobiaLog.warn(TAG, "Aerobia service wrapper is undefined");
        }
    }

    public static void togglePause() {
        if (instance != null) {
            instance.serviceWrapper.togglePause();
        } else {
            AerobiaLog.warn(TAG, "Aerobia service wrapper is undefined");
        }
    }

    /**
     * Dispatched with restartIfStopped set, so it is dropped when no service is bound or binding;
     * LifecycleHandler calls this when its delayed kill message fires.
     */
    public static void disposeService() {
        if (instance != null) {
            instance.serviceWrapper.disposeService();
        } else {
            AerobiaLog.warn(TAG, "Aerobia service wrapper is undefined");
        }
    }

    /**
     * Starts location finding before building the transformer; onCreate calls this last and feeds
     * the transformer's listener into the GpxPlayer.
     */
    private LocationTransformer createLifecycle() {
        LocationFinder.start(getApplicationContext());
        return LocationReceiver.createTransformer(getApplicationContext());
    }

    /**
     * If the current default is already a RestartingExceptionHandler, the handler it wraps is
     * reused instead of wrapping it again, so restarting handlers never chain inside each other.
     */
    private void installCrashHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler previous;
        if (current instanceof RestartingExceptionHandler) {
            RestartingExceptionHandler restarting = (RestartingExceptionHandler) current;
            previous = restarting.getDefaultHandler();
        } else {
            previous = current;
        }
        Thread.UncaughtExceptionHandler restarting = new RestartingExceptionHandler(this, previous);
        Thread.setDefaultUncaughtExceptionHandler(restarting);
    }

    final Long getRestartedAt() {
        return restartedAt;
    }

    /**
     * Called from the crash handler just before it kills the process; this method only schedules
     * the relaunch and never exits itself.
     */
    final void restart() {
        AerobiaLog.warn(TAG, "Prepare to restart...");

        // Detect is UI visible
        Boolean uiVisible = !AerobiaLifecycle.isUninitialized() ? AerobiaLifecycle.getInstance().getUiVisible() : null;
        // True only when the lifecycle exists and reports the UI as invisible; an unknown state
        // (no lifecycle yet, or visibility never marked) relaunches in the foreground.
        boolean startAtBackground = Boolean.FALSE.equals(uiVisible);

        // Notify listeners about restart (i.e. for closing of database before restart)
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent(RESTART_ACTION));

        // Clear cached objects
        if (imageManager != null) {
            imageManager.clear();
        }

        // Stop service workers
        BackgroundJob.cancelAll();
        if (serviceWrapper != null) {
            // killService is kept only while the service is connected or a bind is pending. It
            // never starts a stopped service.
            serviceWrapper.killService();
        }

        // Create generic intent with starting activity
        Intent intent = getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uptime clock, not wall time: the crash handler later compares SystemClock.uptimeMillis()
        // against the restartedAt value, so both sides must use the same clock.
        intent.putExtra("restartedAt", SystemClock.uptimeMillis());
        intent.putExtra("startAtBackground", startAtBackground);

        // Use alarm manager for scheduling restart procedure
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier restart with request
        // code 0, so only the newest extras are delivered.
        PendingIntent pendingIntent
                = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // ELAPSED_REALTIME_WAKEUP keeps counting during deep sleep and wakes the device, so the
        // relaunch fires 5000 ms later even with the screen off, after the caller has killed this
        // process.
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, pendingIntent);
        // Emergency exit is triggered by uncaught exception handler
    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    public void setRestartedAt(long restartedAt) {
        this.restartedAt = restartedAt;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The code is upper-cased with Locale.US so the lookup does not depend on the device
        // locale, where for example Turkish casing would change the letter i.
        setLanguage(Language.fromCode(getServer().getLanguage().toUpperCase(Locale.US)));
    }

    @Override public void onCreate() {

        super.onCreate();
        // Assigned first so that objects created below, and AerobiaLifecycle.getInstance through
        // getContext, can already reach this instance.
        instance = this;

        AerobiaLog.info(TAG, "onCreate");
        // The version lookup only feeds the log, so a missing package entry is ignored.
        if (AerobiaLog.isFileLoggingEnabled()) {
            try {
                String versionName = getVersionName();

                AerobiaLog.info(TAG, "Version name: " + versionName);
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }

        /* Initialize Google Analytics */
        al googleAnalytics = al.a(this);
        ba tracker = googleAnalytics.a("UA-XXXXXXXX-X");
        com.google.a.a.a.s.a().a(300);
        googleAnalytics.a(false);
        googleAnalytics.d().a(logLevel);

        // Kept in a field because SharedPreferences holds registered listeners only weakly; a
        // local variable could be collected and stop receiving changes. The listener reacts only
        // to the trackingPreference key, passing its boolean (default false) on.
        preferenceListener = new AerobiaPreferenceListener(this);
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(preferenceListener);

        // Save tracker in application
        this.tracker = new Tracker(tracker);
        installCrashHandler();

        // Register for language preference
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter languageFilter = new IntentFilter();
        languageFilter.addAction(LanguageManager.LANGUAGE_CHANGED_ACTION);
        broadcastManager.registerReceiver(new LanguageReceiver(this), languageFilter);

        // Register bluetooth reconnect attempt (first and each 10th attempt - notification)
        IntentFilter btRecconectFilter = new IntentFilter();
        btRecconectFilter.addAction(BluetoothSensorConnection.ACTION_RECONNECT);
        broadcastManager.registerReceiver(new BluetoothAttemptReceiver(this), btRecconectFilter);

        // Create common objects
        localeManager = new LanguageManager(getBaseContext());
        imageManager = new ImageManager();
        soundManager = new SoundManager(this);
        vibratorHelper = new VibratorHelper(this);
        // Returns null on devices without Bluetooth; the sensor manager is then left null instead
        // of failing startup.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            AerobiaLog.warn(TAG, "Bluetooth not available");
        } else {
            bluetoothSensor = new BluetoothSensorManager(this, btAdapter);
        }
        cacheManager = new CacheManager(this);
        typefaceCache = new TypefaceCache(this);
        sportsLoader = new SportsLoader(this);

        // Register service wrapper
        server = ServerFactory.createServer(getBaseContext());
        serviceWrapper = new ServiceWrapper(this);
        // Nothing is bound yet, so this start message is queued, the service is started and bound,
        // and the queue is flushed once the connection arrives.
        serviceWrapper.startService();

        LocationTransformer lifecycle = createLifecycle();
        gpxPlayer = new GpxPlayer(lifecycle.createListener());
    }

    @Override public void onTerminate() {
        super.onTerminate();
        AerobiaLog.info(TAG, "onTerminate");
        // From here on every static facade returns null or only logs a warning.
        instance = null;
    }
}
