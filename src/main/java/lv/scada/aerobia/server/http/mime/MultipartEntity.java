/*
 * Builds the whole request body in a ByteArrayOutputStream as parts are added; every read path
 * (getContentLength, getContent, writeTo) first appends the closing boundary once, then serves the
 * same bytes, so the reported length matches what is written.
 */
package lv.scada.aerobia.server.http.mime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * multipart/form-data request body. Parts are encoded into memory as they are added, so the entity
 * is repeatable. A part added with last = true closes the body; writeTo closes it otherwise.
 */
public class MultipartEntity extends AbstractHttpEntity {
    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean closed;

    public MultipartEntity() {
        // A UUID without its dashes gives 32 hex characters, so the boundary is four dashes plus
        // 32 characters.
        boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    /**
     * Adds a text field, encoded as UTF-8.
     */
    public void addPart(String name, String value) {
        // Example: name "a" and value "b" append --B, the disposition line, a blank line, then b
        // and CRLF; a null value sends an empty field.
        writePartHeader("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        writeBytes(toBytes(value == null ? "" : value));
        writeBytes(toBytes("\r\n"));
    }

    /**
     * Adds a file field with the given file name and content type.
     */
    public void addPart(String name, String fileName, byte[] content, String mimeType, boolean last) {
        writePartHeader("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + mimeType + "\r\n");
        writeBytes(content);
        writeBytes(toBytes("\r\n"));
        if (last) {
            close();
        }
    }

    /**
     * Each part opens with --boundary on its own line, then its header lines, then the blank line
     * that ends the headers.
     */
    private void writePartHeader(String headers) {
        writeBytes(toBytes("--" + boundary + "\r\n" + headers + "\r\n"));
    }

    /**
     * The closed flag keeps the terminator from being written twice when several read paths or a
     * last part call this; parts added later would follow the terminator, so all parts must be
     * added before the body is first read.
     */
    private void close() {
        if (!closed) {
            writeBytes(toBytes("--" + boundary + "--\r\n"));
            closed = true;
        }
    }

    private void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] toBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        close();
        return out.size();
    }

    @Override
    public InputStream getContent() {
        close();
        // Each call returns a new stream over a fresh byte array, which is what lets the entity be
        // read more than once.
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        close();
        out.writeTo(outstream);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
