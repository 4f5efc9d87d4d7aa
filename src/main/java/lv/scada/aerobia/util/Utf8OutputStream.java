package lv.scada.aerobia.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * ByteArrayOutputStream which has a handy shortcut to get a UTF-8 string.
 */
public class Utf8OutputStream extends ByteArrayOutputStream {

    public Utf8OutputStream() {
        super();
    }

    public Utf8OutputStream(int size) {
        super(size);
    }

    /**
     * Get a string built from the content of the stream
     * 
     * @return string from the stream bytes
     * @throws UnsupportedEncodingException
     */
    public String toUtf8String() throws UnsupportedEncodingException {
        // Reads the internal buffer directly, without the copy toByteArray makes. Only the first
        // count bytes have been written.
        return new String(this.buf, 0, this.count, "UTF-8");
    }

}
