/*
 * Turns a response's status code and body stream into a T, with a caller-supplied parser of type
 * P.
 */
package lv.scada.aerobia.server.response;

import java.io.IOException;
import java.io.InputStream;

import lv.scada.aerobia.server.response2.ResponseException;

public interface ParsingCallback<T, P> {
    T parseResponse(int responseCode, InputStream stream, boolean cacheable,
                    P parser) throws IOException, ResponseException;
}
