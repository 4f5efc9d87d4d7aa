/*
 * Result that passes an arbitrary object straight to page scripts through getRaw, with its
 * toString as text; getBase64 always returns null.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

class ObjectJsResult implements JsResult2 {
    private final Object raw;
    private final String[] args;

    ObjectJsResult(Object raw, String[] args) {
        this.raw = raw;
        this.args = args;
    }

    @Override
    @JavascriptInterface
    public String getArg(int pos) {
        // The index is unchecked, so null args or an out-of-range pos throws.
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
        return null;
    }

    @Override
    @JavascriptInterface
    public Object getRaw() {
        return raw;
    }

    @Override
    @JavascriptInterface
    public String getUTF8String() {
        // raw is dereferenced here, so a null raw makes this throw.
        return raw.toString();
    }

    @Override
    @JavascriptInterface
    public boolean isValid() {
        return true;
    }
}
