/*
 * Default uncaught-exception handler that logs the crash, reports it through the tracker, and then
 * either schedules an app restart and kills the process, or passes the exception to the handler it
 * wraps. A restart is allowed only when no restart was recorded within the last 10000 ms and the
 * process has used over 2000 ms of CPU time, so a crash early in startup does not loop. A volatile
 * flag checked again under a lock lets only the first crashing thread run the restart.
 */
package lv.scada.aerobia;

import android.os.Process;
import android.os.SystemClock;

import com.google.a.a.a.az;
import com.google.a.a.a.p;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lv.scada.aerobia.log.AerobiaLog;

class RestartingExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Do not restart again if set to {@code true}.
     */
    private volatile boolean restarting = false;

    private final p crashReporter;
    /**
     * Held weakly; if the application has been collected, reporting and restart are simply
     * skipped.
     */
    private final WeakReference<AerobiaApplication> appRef;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public RestartingExceptionHandler(AerobiaApplication application, Thread.UncaughtExceptionHandler handler) {
        crashReporter = new az(application, new ArrayList<>());
        appRef = new WeakReference<>(application);
        defaultHandler = handler;
    }

    public Thread.UncaughtExceptionHandler getDefaultHandler() {
        return defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        String name = thread != null ? thread.getName() : null;
        AerobiaLog.error("AerobiaUncaughtExceptionHandler", ex, "Uncaught application exception: " + name);

        AerobiaApplication application = appRef.get();
        if (application != null && application.tracker != null) {
            application.tracker.sendPlainEvent(crashReporter.a(name, ex));
        }

        Long lastRestartedAt = application != null ? application.getRestartedAt() : null;
        // getElapsedCpuTime returns CPU time consumed by this process, not wall-clock time since
        // start.
        long currentUptime = Process.getElapsedCpuTime();

        AerobiaLog.error("AerobiaUncaughtExceptionHandler",
                "Last restarted at: " + lastRestartedAt + "; uptime: " + currentUptime + "ms");

        // For example, restartedAt 50000 and a crash at uptime 58000 give 8000 <= 10000, so the
        // crash counts as repeated and goes to the wrapped handler.
        boolean isRepeated = lastRestartedAt != null && (SystemClock.uptimeMillis() - lastRestartedAt <= 10000);
        boolean isValidUptime = currentUptime > 2000;

        if (!isRepeated && isValidUptime) {
            // Fast check without the lock; it is repeated inside because another crashing thread
            // may set the flag in between.
            if (restarting) {
                return;
            }

            // Use local lock for single-restart procedure
            synchronized (this) {
                // Check if restart already called
                if (restarting) {
                    return;
                }

                restarting = true;

                // Give some time for write logs to file after exception
                if (AerobiaLog.isFileLoggingEnabled()) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignore) {
                    }
                }

                try {
                    // Schedule the application restart
                    if (application != null) {
                        application.restart();
                    }
                } catch (Exception e) {
                    AerobiaLog.error("AerobiaUncaughtExceptionHandler", e, "Unable to restart");
                }

                // Restoring the wrapped handler before killing sends any exception thrown during
                // shutdown to it rather than back into this method.
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);

                // Kill current process
                Process.killProcess(Process.myPid());
                System.exit(2);
            }
        } else {
            if (isRepeated) {
                AerobiaLog.error("AerobiaUncaughtExceptionHandler", "Detected repeatedly restart!");
            } else {
                AerobiaLog.error("AerobiaUncaughtExceptionHandler", "Invalid uptime for restart!");
            }

            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
