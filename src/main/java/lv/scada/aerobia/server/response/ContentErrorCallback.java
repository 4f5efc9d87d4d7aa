/*
 * Turns an error response body into a ModelResponse. It first reads the whole stream into memory
 * and closes both streams. It then logs the download time, byte count and full body text, and
 * queues a timing event with the tracker. Last, it parses the buffered bytes as UTF-8 with an
 * InfoProvider.
 */
package lv.scada.aerobia.server.response;

import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.analytics.MetricCategory;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.InfoProvider;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.server.response2.ResponseException;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.Utf8OutputStream;

public class ContentErrorCallback
        implements ResponseHandler {
    public CommonResponse parseResponse(int responseCode, InputStream stream,
                                          boolean cacheable) throws IOException, ResponseException {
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
            // Both streams are closed here even if reading throws. Close failures are swallowed so
            // they can't hide the read's own exception.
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

        // Timing starts before the copy, so this figure covers reading the body only, not parsing
        // it.
        long downloadTime = SystemClock.uptimeMillis() - startTime;
        AerobiaLog.error("ContentResultErrorCallback",
                "Response download in {0}ms {1}bytes",
                String.valueOf(downloadTime), String.valueOf(os.size()));
        AerobiaApplication.getTracker().queueEvent(MetricCategory.server, downloadTime,
                "Read response");

        AerobiaLog.error("ContentResultErrorCallback",
                "Response content: " + os.toUtf8String());
        InfoProvider im = new InfoProvider();
        // Parsing reads an in-memory copy because the network stream has already been consumed and
        // closed in the finally block.
        return new ModelResponse(responseCode, im.parse(
                new ByteArrayInputStream(os.toByteArray()), Strings.UTF8));

    }

    @Override
    public Object handle(int responseCode, InputStream stream, boolean cacheable)
            throws IOException, ResponseException {
        return parseResponse(responseCode, stream, cacheable);
    }
}
