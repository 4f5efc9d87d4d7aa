/*
 * Common contract for the object, bytes and invalid results given to page scripts; isValid tells
 * whether the payload accessors hold anything.
 */
package lv.scada.aerobia.webview.bridge;

import java.io.UnsupportedEncodingException;

public interface JsResult2 {

    String getArg(int pos);

    int getArgCount();

    String getBase64();

    Object getRaw();

    String getUTF8String() throws UnsupportedEncodingException;

    boolean isValid();
}
