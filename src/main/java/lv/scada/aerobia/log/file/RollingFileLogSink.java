/*
 * LogSinkAdapter over a new DailyLogFile in the given directory; the IOException propagates to
 * LogSinkHolder.createSink.
 */
package lv.scada.aerobia.log.file;

import java.io.File;
import java.io.IOException;

public final class RollingFileLogSink extends LogSinkAdapter {
    public RollingFileLogSink(File directoryOrFile) throws IOException {
        super(new DailyLogFile(directoryOrFile));
    }
}
