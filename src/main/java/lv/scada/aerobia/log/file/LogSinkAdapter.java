/*
 * Adapts a RotatingLogFile to the LogSink API by wrapping each write in a LogEntry and forwarding
 * rotation checks and close to the file.
 */
package lv.scada.aerobia.log.file;

import java.io.File;

class LogSinkAdapter extends LogSink {
    private final RotatingLogFile file;

    public LogSinkAdapter(RotatingLogFile file) {
        this.file = file;
    }

    @Override
    public File getFile() {
        return file.getFile();
    }


    @Override
    public void write(final int level, final String tag, final Throwable e, final String message) {
        try {
            final LogEntry tmp = new LogEntry(level, tag, e, message);
            file.append2(tmp);

        } catch (Exception e1) {
            // failures inside the logger are ignored
        }
    }

    @Override
    public boolean needsRotation() {
        return super.needsRotation() || file.needsRotation();
    }

    @Override
    public void close() {
        file.close();
    }
}
