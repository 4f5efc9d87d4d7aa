/*
 * Turns an input stream in a given charset into a result, or fails with ResponseException.
 */
package lv.scada.aerobia.server.response2;

import java.io.InputStream;
import java.nio.charset.Charset;

public interface ResponseParser<R> {

    R parse(InputStream in, Charset charset) throws ResponseException;

}
