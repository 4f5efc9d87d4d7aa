/*
 * An InputStream with no content: every single-byte read returns -1, end of stream, at once.
 */
package lv.scada.aerobia.server;

import java.io.InputStream;

class EmptyInputStream extends InputStream {
    final ServerClient server;

    EmptyInputStream(ServerClient server) {
        this.server = server;
    }

    @Override
    public int read() {
        return -1;
    }
}
