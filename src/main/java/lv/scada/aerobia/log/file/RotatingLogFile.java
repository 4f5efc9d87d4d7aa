/*
 * File-backed log target that queues entries, reports its file and says when it should be
 * replaced.
 */
package lv.scada.aerobia.log.file;

import java.io.File;

public interface RotatingLogFile {
    File getFile();
    void append2(LogEntry entry);

    boolean needsRotation();

    void close();
}
