/*
 * Holds the outcome of a web view resource load: a success flag and the JsResult2 built from the
 * response.
 */
package lv.scada.aerobia.webview;

import lv.scada.aerobia.webview.bridge.JsResult2;

public class WebViewResult {

    private final JsResult2 resource;
    private final boolean success;

    public WebViewResult(final boolean success, final JsResult2 jsResource) {
        this.success = success;
        this.resource = jsResource;
    }

    public JsResult2 getResource() {
        return resource;
    }
}
