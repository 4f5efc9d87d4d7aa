/*
 * Wraps a failure met while parsing a response as a checked exception.
 */
package lv.scada.aerobia.server.response2;

public class ResponseException extends Exception {
    public ResponseException(final Throwable cause) {
        super(cause);
    }
}
