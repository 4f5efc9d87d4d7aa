/*
 * Log file for one run, placed at <directory>/<yy-MM-dd>/<yy-MM-dd-HH-mm-ss-SSS>.txt. It starts
 * with a UTF-8 byte order mark, and a FileLogWriter thread then appends to it. Each stream that
 * thread opens passes through a WriteListenerOutputStream that reports to SizeCounter, which adds
 * to bytesWritten. Once that count exceeds SIZE_LIMIT, needsRotation tells LogSinkHolder to
 * replace this file with a new one.
 */
package lv.scada.aerobia.log.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.WriteListener;
import lv.scada.aerobia.util.WriteListenerOutputStream;

public final class DailyLogFile implements RotatingLogFile {

    private final AsyncLogWriter writer;
    /**
     * The writer thread updates this through byteCounter and logging threads read it in
     * needsRotation, hence volatile. The header and entries are counted, but the BOM bytes are
     * not.
     */
    volatile int bytesWritten;
    final WriteListener byteCounter;
    private final static int SIZE_LIMIT = 256 * 1024;

    final File file;

    /**
     * byteCounter and file must be set before the writer is created, because its thread
     * immediately opens the file to write the header. mkdirs results are ignored, and the
     * existence check afterwards turns a failure into an IOException.
     */
    public DailyLogFile(File directory) throws IOException {
        byteCounter = new SizeCounter(this);

        if (!directory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();
        }

        directory = new File(directory, dateFolderName());
        if (!directory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();
        }

        if (!directory.exists()) {
            throw new IOException("Folder is not exists: '" + directory.getAbsolutePath() + "'");
        }

        final File file = new File(directory, timestampFileName());
        this.file = file;
        //noinspection ResultOfMethodCallIgnored
        file.createNewFile();

        { // write BOM
            OutputStream out = null;
            try {
                // Opened without append, so the new file starts with exactly the BOM, and later
                // writes append after it.
                out = new FileOutputStream(file);
                out.write("\ufeff".getBytes("UTF-8"));
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }

        writer = new FileLogWriter();
    }

    private static String dateFolderName() {
        final Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the digits ASCII regardless of the device locale.
        final SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.US);
        return format.format(calendar.getTime());
    }

    private static String timestampFileName() {
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd-HH-mm-ss-SSS", Locale.US);
        return format.format(calendar.getTime()) + ".txt";
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void append2(final LogEntry entry) {
        writer.enqueue(entry);
    }

    @Override
    public boolean needsRotation() {
        // Strictly more than 256 KiB (262144 bytes): a count of 262144 does not rotate, but 262145
        // does.
        return bytesWritten > SIZE_LIMIT;
    }

    @Override
    public void close() {
        writer.stop();
    }

    // Inner class: the outer reference is set before the writer thread is started in the super constructor.
    class FileLogWriter extends AsyncLogWriter {

        @Override
        protected PrintWriter openWriter() throws FileNotFoundException {
            return new PrintWriter(new OutputStreamWriter(
                    new WriteListenerOutputStream(byteCounter, new BufferedOutputStream(new FileOutputStream(file, true))),
                    Strings.UTF8
            ));
        }
    }
}
