/*
 * IOException for cancellation, always carrying the message "Request is canceled".
 */
package lv.scada.aerobia.server;

import java.io.IOException;

public class RequestCanceledException extends IOException {
    public RequestCanceledException() {
        super("Request is canceled");
    }
}
