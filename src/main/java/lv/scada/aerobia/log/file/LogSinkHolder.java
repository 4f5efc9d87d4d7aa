/*
 * Holds the single active LogSink, creating it on first use and replacing it whenever it reports
 * needsRotation. getSink reads the volatile field without locking on the fast path and locks only
 * to create or rotate, rechecking inside the lock. If creating a sink fails, the no-op sink
 * becomes active, and because it never asks for rotation, no further creation is attempted.
 */
package lv.scada.aerobia.log.file;

import java.io.File;
import java.io.IOException;

import lv.scada.aerobia.AerobiaApplication;

public final class LogSinkHolder {
    private final static LogSink noopSink = new LogSink();
    private static final ThreadLocal<LogSink> creatingSink = new ThreadLocal<>();
    private static volatile LogSink activeSink;

    public static File getLogFile() {
        LogSink sink = getSink();
        return (sink != null) ? sink.getFile() : null;
    }

    public static void write(final int level, final String tag, final Throwable e, final String message) {

        final LogSink sink = getSink();
        if (sink != null) {
            sink.write(level, tag, e, message);
        }
    }

    private static LogSink getSink() {
        LogSink result = activeSink;

        if (result == null || result.needsRotation()) {
            synchronized (LogSinkHolder.class) {
                LogSink activeSink = LogSinkHolder.activeSink;

                if (activeSink == null || activeSink.needsRotation()) {
                    // set while this thread is creating a sink, so re-entrant calls get the no-op sink
                    result = creatingSink.get();

                    // A non-null value means this thread is already creating a sink further up its
                    // stack. The reentrant monitor lets it in, and it gets the no-op sink instead
                    // of recursing.
                    if (result == null) {
                        try {

                            creatingSink.set(noopSink);

                            if (activeSink != null) {
                                // The old sink is closed before the new one is built, so its
                                // writer stops after finishing its queued entries.
                                activeSink.close();
                            }

                            LogSinkHolder.activeSink = result = createSink(createLogDirectory());

                        } finally {
                            creatingSink.remove();
                        }
                    }

                } else {
                    result = activeSink;
                }
            }
        }

        return result;
    }

    private static LogSink createSink(final File logDirectory) {

        final LogSink result;
        try {
            result = new RollingFileLogSink(logDirectory);
        } catch (IOException e) {
            e.printStackTrace();
            return noopSink;
        }

        return result;
    }

    private static File createLogDirectory() {
        return new File(AerobiaApplication.getAerobiaDirectory(), "logs");
    }

}
