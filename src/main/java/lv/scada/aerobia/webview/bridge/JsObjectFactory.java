/*
 * Chooses the JsResult2 implementation by Java overload at compile time, so a byte[] held in a
 * variable typed Object goes to the object variant, not the bytes one.
 */
package lv.scada.aerobia.webview.bridge;

public class JsObjectFactory {

    public static JsResult2 create(Object o, String[] args) {
        return new ObjectJsResult(o, args);
    }

    public static JsResult2 create(byte[] bytes, String[] args) {
        return new BytesJsResult(bytes, args);
    }

    public static JsResult2 createInvalid(String[] args) {
        return new InvalidJsResult(args);
    }
}
