/*
 * Writes log entries to a file on one dedicated background thread, so logging callers only
 * enqueue. The constructor starts that thread and waits until it runs. The thread first writes a
 * header of system and device properties, then takes entries from an unbounded queue and writes
 * each one as a formatted line, reopening the subclass-supplied writer for every entry. stop
 * queues a sentinel that ends the loop once the entries ahead of it are written, and enqueue drops
 * entries after the thread has ended.
 */
package lv.scada.aerobia.log.file;

import android.os.Build;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import lv.scada.aerobia.util.Strings;

@SuppressWarnings("FieldCanBeLocal")
public abstract class AsyncLogWriter {
    /**
     * Sentinel compared by identity in the writer loop; it never reaches writeEntry, so its null
     * fields are never read.
     */
    final private static LogEntry stopEntry = new LogEntry(-1, null, null, null);
    private final int pid;
    private final Thread writerThread;
    private final BlockingQueue<LogEntry> queue;

    /**
     * pid, queue and calendar are assigned before start(), so the new thread sees them. WriterLoop
     * releases the latch before the header is written, so construction waits for the thread to run
     * but not for any output. If the wait is interrupted, the constructor returns anyway.
     */
    public AsyncLogWriter() {
        this.calendar = Calendar.getInstance();
        this.pid = android.os.Process.myPid();
        this.queue = new LinkedBlockingQueue<>();

        final CountDownLatch startLatch = new CountDownLatch(1);
        writerThread = new Thread(new WriterLoop(this, startLatch), "dev-log-queue");
        writerThread.setUncaughtExceptionHandler(new WriterExceptionHandler(this));
        writerThread.start();

        try {
            startLatch.await();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Touched only from writeEntry on the writer thread, so one instance is reused for every
     * entry.
     */
    private final Calendar calendar;
    /**
     * Renders year/month/day hour:minute:second:millisecond; Calendar.MONTH counts from zero,
     * hence the +1.
     */
    private static String formatTimestamp(final Calendar c) {
        return c.get(Calendar.YEAR) + "/" + Strings.twoDigits(c.get(Calendar.MONTH) + 1) +
                "/" + Strings.twoDigits(c.get(Calendar.DAY_OF_MONTH)) +
                " " + Strings.twoDigits(c.get(Calendar.HOUR_OF_DAY)) +
                ":" + Strings.twoDigits(c.get(Calendar.MINUTE)) +
                ":" + Strings.twoDigits(c.get(Calendar.SECOND)) +
                ":" + Strings.threeDigits(c.get(Calendar.MILLISECOND));
    }

    /**
     * Produces "<pid> <timestamp> [LVL] <tag><padding> <message>", followed by stack trace lines
     * when the entry carries a throwable. The writer is opened and closed for each entry, so
     * closing flushes every line to the file right away. If opening fails, that entry is lost and
     * the exception's stack trace is printed.
     */
    private void writeEntry(final LogEntry queueEntry) {

        calendar.setTimeInMillis(System.currentTimeMillis());
        final String timestamp = formatTimestamp(calendar);

        PrintWriter out = null;
        try {

            out = openWriter();

            out.print(pid);
            out.print(' ');
            out.print(timestamp);

            switch (queueEntry.getLevel()) {
                case Log.DEBUG:
                    out.print(" [DBG] ");
                    break;
                case Log.INFO:
                    out.print(" [INF] ");
                    break;
                case Log.WARN:
                    out.print(" [WAR] ");
                    break;
                case Log.ERROR:
                    out.print(" [ERR] ");
                    break;
                default:
                    out.print(" [UNK] ");
                    break;
            }

            out.print(queueEntry.getTag());

            // Pads the tag to 32 characters so messages line up: a 9-character tag gets 23 spaces
            // plus the separator space, and tags of 32 or more characters get no padding.
            for (int i = queueEntry.getTag()
                    .length(); i < 32; i++) {
                out.print(' ');
            }

            out.print(' ');
            out.print(queueEntry.getMessage());

            //noinspection ThrowableResultOfMethodCallIgnored
            final Throwable error = queueEntry.getThrowable();

            if (error != null) {
                out.println();
                error.printStackTrace(out);
            }

            out.println();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Runs on the writer thread until the sentinel arrives or the thread is interrupted; the
     * header is written first, so it heads the file before any queued entry.
     */
    final void runWriterLoop() {

        { // write header
            PrintWriter out = null;

            try {

                out = openWriter();

                out.println("+-----------------------------------------------------------------------------------+");
                out.println("| NB! Dev-Mode is enabled! It is not recommended for regular use!                   |");
                out.println("+-----------------------------------------------------------------------------------+");

                // System.getProperties returns the live JVM property set, so the keys added below
                // remain in the process-wide properties after the header is written.
                final Properties properties = System.getProperties();
                properties.put("VM heap max size (MiB)", String.valueOf(Runtime.getRuntime().maxMemory() / ( 1024 * 1024)));
                properties.put("Build.BOARD", Build.BOARD);
                properties.put("Build.BOOTLOADER", Build.BOOTLOADER);
                properties.put("Build.BRAND", Build.BRAND);
                properties.put("Build.CPU_ABI", Build.CPU_ABI);
                properties.put("Build.CPU_ABI2", Build.CPU_ABI2);
                properties.put("Build.DEVICE", Build.DEVICE);
                properties.put("Build.DISPLAY", Build.DISPLAY);
                properties.put("Build.FINGERPRINT", Build.FINGERPRINT);
                properties.put("Build.HARDWARE", Build.HARDWARE);
                properties.put("Build.HOST", Build.HOST);
                properties.put("Build.ID", Build.ID);
                properties.put("Build.MANUFACTURER", Build.MANUFACTURER);
                properties.put("Build.MODEL", Build.MODEL);
                properties.put("Build.PRODUCT", Build.PRODUCT);
                properties.put("Build.TAGS", Build.TAGS);
                properties.put("Build.TIME", new Date(Build.TIME).toString());
                properties.put("Build.TYPE", Build.TYPE);
                properties.put("Build.USER", Build.USER);
                properties.put("Build.VERSION.CODENAME", Build.VERSION.CODENAME);
                properties.put("Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
                properties.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE);
                properties.put("Build.VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT));

                final Set<String> keys = new TreeSet<>();

                for (Object key : properties.keySet()) {
                    keys.add(key.toString());
                }

                // Width of the longest key, used to left-justify the keys: with size 30 the format
                // becomes "%1$-30s = %2$s", so every '=' lands in the same column.
                int size = 0;
                for (String key : keys) {
                    if (size < key.length()) {
                        size = key.length();
                    }
                }

                for (String key : keys) {
                    out.println(String.format("%1$-" + size + "s = %2$s", key, properties.getProperty(key)));
                }

                out.println("+-----------------------------------------------------------------------------------+");

            } catch (IOException e) {
                // header is skipped if the file cannot be opened

            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }

        // queue waiting
        try {

            while (true) {
                final LogEntry queueEntry = queue.take();

                // Entries queued after the sentinel stay in the queue unwritten, because the loop
                // ends here.
                if (queueEntry == stopEntry) {
                    break;
                }

                writeEntry(queueEntry);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected abstract PrintWriter openWriter() throws FileNotFoundException;

    /**
     * The queue is unbounded, so add never blocks the logging thread; once the writer thread has
     * ended, entries are silently dropped.
     */
    public final void enqueue(final LogEntry entry) {
        if (writerThread.isAlive()) {
            queue.add(entry);
        }
    }

    /**
     * Entries already queued are still written before the loop exits.
     */
    public final void stop() {
        enqueue(stopEntry);
    }

    @Override
    protected void finalize() throws Throwable {
        if (writerThread.isAlive()) {
            stop();
        }
        super.finalize();
    }
}
