/*
 * Turns a response's status code, body stream and cacheable flag into a result of type T.
 */
package lv.scada.aerobia.server.response;

import java.io.IOException;
import java.io.InputStream;

import lv.scada.aerobia.server.response2.ResponseException;

public interface ResponseHandler<T> {
    T handle(int responseCode, InputStream stream, boolean cacheable)
            throws IOException, ResponseException;
}
