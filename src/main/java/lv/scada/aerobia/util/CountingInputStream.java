/*
 * Wraps another InputStream and forwards every call to it. It keeps a running total, in count, of
 * the bytes returned by the two read methods, and getCount exposes that total.
 */
package lv.scada.aerobia.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple InputStream decorator that counts the number of read bytes.
 */
public class CountingInputStream extends InputStream {

    private final InputStream wrapped;
    private int count;

    public CountingInputStream(InputStream wrapped) {
        this.wrapped = wrapped;
        this.count = 0;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        int result = wrapped.read();
        // A result of -1 marks the end of the stream, so it adds nothing.
        if (result != -1) {
            this.count++;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = wrapped.read(buffer, offset, length);
        if (result != -1) {
            // Adds the number of bytes actually read, which can be fewer than length, or 0 when
            // length is 0.
            this.count += result;
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        // The count is not rewound here, so bytes read again after a reset are counted a second
        // time.
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes pass straight through and are not added to the count.
        return wrapped.skip(byteCount);
    }

}
