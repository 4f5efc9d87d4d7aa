/*
 * Parses a successful response body with a parser the caller supplies, and wraps the result and
 * status code in a ModelResponse. When file logging is on, the body is first buffered in memory so
 * its size can be logged. For cacheable requests its text is logged too, and only then is the copy
 * parsed. Otherwise the parser reads the stream directly through a byte-counting wrapper. Both
 * paths log the time and size and queue a timing event with the tracker.
 */
package lv.scada.aerobia.server.response;

import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.analytics.MetricCategory;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.StatusProvider;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.server.response2.ResponseException;
import lv.scada.aerobia.server.response2.ResponseParser;
import lv.scada.aerobia.util.CountingInputStream;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.Utf8OutputStream;

public class ContentSuccessCallback
        implements
        ParsingCallback<CommonResponse, ResponseParser<? extends StatusProvider>> {
    @Override
    public CommonResponse parseResponse(int responseCode, InputStream stream,
                                          boolean cacheable, ResponseParser<? extends StatusProvider> parser)
            throws IOException, ResponseException {
        final boolean isDebugEnabled = AerobiaLog.isFileLoggingEnabled();

        StatusProvider response;
        // The logging path holds the whole body in memory. The other path streams it, so a large
        // response is only held whole when file logging is on.
        if (isDebugEnabled) {
            long startTime = SystemClock.uptimeMillis();
            Utf8OutputStream os = null;
            try {
                os = new Utf8OutputStream(1024);
                byte[] buf = new byte[4096];
                int read;
                while ((read = stream.read(buf)) > 0) {
                    os.write(buf, 0, read);
                }
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {}
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }

            long downloadTime = SystemClock.uptimeMillis() - startTime;
            AerobiaLog.info("ContentResultSuccessCallback",
                    "Response download in {0}ms {1}bytes",
                    String.valueOf(downloadTime), String.valueOf(os.size()));
            AerobiaApplication.getTracker().queueEvent(MetricCategory.server,
                    downloadTime, "Read response");
            // Only cacheable responses have their body text written to the log. For the rest, a
            // line notes that content logging is off.
            if (cacheable) {
                AerobiaLog.info("ContentResultSuccessCallback",
                        "Response content: " + os.toUtf8String());
            } else {
                AerobiaLog.info("ContentResultSuccessCallback",
                        "Response content logging is disabled for this method");
            }
            // The buffered copy is parsed because the original stream was closed in the finally
            // block above.
            response = parser.parse(
                    new ByteArrayInputStream(os.toByteArray()), Strings.UTF8);
            return new ModelResponse(responseCode, response);
        } else {
            // On this path the timing covers reading and parsing together, because the parser
            // pulls bytes straight from the stream. In the logging branch it covers the download
            // alone.
            long startTime = SystemClock.uptimeMillis();
            CountingInputStream is = null;
            try {
                is = new CountingInputStream(new BufferedInputStream(stream));
                response = parser.parse(is, Strings.UTF8);
            } finally {
                // The wrapper is closed after parsing whether or not parse throws, and close
                // errors are dropped.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }

            long downloadTime = SystemClock.uptimeMillis() - startTime;
            // The byte count is read from the counting wrapper after it has been closed.
            AerobiaLog.info("ContentResultSuccessCallback",
                    "Response download in {0}ms {1}bytes",
                    String.valueOf(downloadTime), String.valueOf(is.getCount()));
            AerobiaApplication.getTracker().queueEvent(MetricCategory.server,
                    downloadTime, "Read response");
            return new ModelResponse(responseCode, response);
        }
    }
}
