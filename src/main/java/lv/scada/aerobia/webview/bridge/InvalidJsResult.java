/*
 * Result for the no-payload case: only the arguments can be read, every payload accessor returns
 * null and isValid returns false, so scripts should check isValid before reading data.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

class InvalidJsResult implements JsResult2 {
    private final String[] args;

    InvalidJsResult(String[] args) {
        this.args = args;
    }

    @Override
    @JavascriptInterface
    public String getArg(int pos) {
        // Unlike getArgCount there is no null guard, so null args throws.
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
        return null;
    }

    @Override
    @JavascriptInterface
    public String getUTF8String() {
        return null;
    }

    @Override
    @JavascriptInterface
    public boolean isValid() {
        return false;
    }
}
