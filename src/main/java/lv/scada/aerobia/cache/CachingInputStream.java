/*
 * Input stream wrapper that passes reads through to the source and copies every byte read into a
 * cache file, gzip-compressed unless plain is set. The file is created on the first read call,
 * even one that returns end of stream, so a stream that is never read leaves no file. close closes
 * the source and then the file output.
 */
package lv.scada.aerobia.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Not thread-safe.
 */
class CachingInputStream extends InputStream {

    private final File cacheFile;

    private final InputStream source;

    /**
     * Stays null until the first read creates it.
     */
    private OutputStream cacheOut;

    private final boolean plain;

    public CachingInputStream(File out, InputStream source, boolean plain) {
        this.cacheFile = out;
        this.source = source;
        this.plain = plain;
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
        if (cacheOut != null) {
            // For gzip output, closing writes the trailer that completes the file.
            cacheOut.close();
        }
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        int i = source.read();
        if (cacheOut == null) {
            cacheOut = plain ? new FileOutputStream(cacheFile) : new GZIPOutputStream(new FileOutputStream(cacheFile));
        }
        // A value of -1 marks end of stream and is not written.
        if (i != -1) {
            cacheOut.write(i);
        }
        return i;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int i = source.read(buffer, byteOffset, byteCount);
        if (cacheOut == null) {
            cacheOut = plain ? new FileOutputStream(cacheFile) : new GZIPOutputStream(new FileOutputStream(cacheFile));
        }
        if (i != -1) {
            // Only the i bytes actually read are copied, starting at the same offset.
            cacheOut.write(buffer, byteOffset, i);
        }
        return i;
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes go around the copy and are missing from the cache file.
        return source.skip(n);
    }
}
