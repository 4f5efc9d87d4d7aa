/*
 * Result handed to page scripts that wraps a byte array plus string arguments and exposes the
 * bytes as Base64 or UTF-8 text; getRaw returns null and isValid returns true.
 */
package lv.scada.aerobia.webview.bridge;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.UnsupportedEncodingException;

class BytesJsResult implements JsResult2 {
    private final byte[] bytes;
    private final String[] args;

    BytesJsResult(byte[] bytes, String[] args) {
        this.bytes = bytes;
        this.args = args;
    }

    @Override
    @JavascriptInterface
    public String getArg(int pos) {
        // args is not checked, so null args or a pos outside 0..getArgCount()-1 throws, unlike
        // getArgCount, which reports 0 for null.
        return args[pos];
    }

    @Override
    @JavascriptInterface
    public int getArgCount() {
        return args == null ? 0 : args.length;
    }

    @Override
    @JavascriptInterface
    public String getBase64() {
        // Base64.DEFAULT inserts line breaks into longer output.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    @JavascriptInterface
    public Object getRaw() {
        return null;
    }

    @Override
    @JavascriptInterface
    public String getUTF8String() throws UnsupportedEncodingException {
        return new String(bytes, "UTF-8");
    }

    @Override
    @JavascriptInterface
    public boolean isValid() {
        return true;
    }
}
