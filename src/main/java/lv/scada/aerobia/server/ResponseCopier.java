/*
 * Copies an HTTP response body into the OutputStream given at construction and returns only the
 * status, as a BaseResponse. The copy runs in 8192-byte chunks through a CountingInputStream, so
 * the byte total can be logged with the elapsed time and queued as a server metric. Once called,
 * this callback owns both streams and closes them on every path.
 */
package lv.scada.aerobia.server;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.analytics.MetricCategory;
import lv.scada.aerobia.concurrent.Cancelable;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.response.ParsingCallback;
import lv.scada.aerobia.server.response2.BaseResponse;
import lv.scada.aerobia.server.response2.Response2;
import lv.scada.aerobia.util.CountingInputStream;

class ResponseCopier implements ParsingCallback<Response2, Cancelable> {
    final ServerClient server;
    private final OutputStream output;

    ResponseCopier(ServerClient server, OutputStream output) {
        this.server = server;
        this.output = output;
    }

    @Override
    public Response2 parseResponse(int status, InputStream contents, boolean gzip, Cancelable cancel) throws IOException {
        // With no output, the body is discarded by closing the stream unread, and no timing or
        // metric is recorded.
        if (output == null) {
            // nowhere to copy to, just release the response stream
            try {
                contents.close();
            } catch (IOException ignored) {
            }
            return new BaseResponse(status);
        }
        long startTime = SystemClock.uptimeMillis();
        CountingInputStream counter = null;
        try {
            counter = new CountingInputStream(contents);
            final byte[] chunk = new byte[8192];
            while (true) {
                int count = counter.read(chunk);
                // read returns -1 at end of stream; a count of 0 also ends the copy.
                if (count <= 0) {
                    break;
                }
                // Cancellation is checked after each read and before writing, so the chunk just
                // read is dropped and RequestCanceledException propagates once the finally block
                // has closed both streams.
                if (cancel.isCanceled()) throw new RequestCanceledException();
                output.write(chunk, 0, count);
            }
            // uptimeMillis is monotonic, so wall-clock changes cannot skew the measured duration.
            long elapsed = SystemClock.uptimeMillis() - startTime;
            AerobiaLog.info("Server", "Response download in {0}ms {1}bytes", String.valueOf(elapsed), String.valueOf(counter.getCount()));
            AerobiaApplication.getTracker().queueEvent(MetricCategory.server, elapsed, "Read response");
            return new BaseResponse(status);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if (counter != null) {
                try {
                    counter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
