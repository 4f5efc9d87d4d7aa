/*
 * Base sink that discards everything: it has no file, and write and close do nothing.
 * LogSinkHolder uses a plain instance as its no-op sink.
 */
package lv.scada.aerobia.log.file;

import java.io.File;

class LogSink {
    private volatile boolean rotationNeeded;

    public File getFile() {
        return null;
    }

    public void write(int level, String tag, Throwable e, String message) {

    }

    public boolean needsRotation() {
        return rotationNeeded;
    }

    public void close() {
    }
}
