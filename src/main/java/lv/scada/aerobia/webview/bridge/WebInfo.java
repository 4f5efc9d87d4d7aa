/*
 * Immutable status text, status code and description of a server response for page scripts, built
 * either from a ResponseInfo or as a fixed success value.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import lv.scada.aerobia.server.model.ResponseInfo;

public class WebInfo {

    private final String status;
    /**
     * Kept as a boxed Integer, so getStatusCode can give scripts null when no code was supplied.
     */
    private final Integer statusCode;
    private final String description;

    private WebInfo(String status, Integer statusCode, String description) {
        this.status = status;
        this.statusCode = statusCode;
        this.description = description;
    }

    public static WebInfo create(ResponseInfo responseInfo) {
        // A null ResponseInfo gives null rather than an empty WebInfo, so callers and scripts must
        // handle a missing value.
        return responseInfo == null ? null : new WebInfo(responseInfo.getStatusText(), responseInfo.getStatusCode(),
                responseInfo.getDescription());
    }

    /**
     * Fixed values for results made locally rather than read from a response: status OK, code 200,
     * description Hand made.
     */
    public static WebInfo createSuccessful() {
        return new WebInfo("OK", 200, "Hand made");
    }

    @JavascriptInterface
    public String getDescription() {
        return description;
    }

    @JavascriptInterface
    public String getStatus() {
        return status;
    }

    @JavascriptInterface
    public Integer getStatusCode() {
        return statusCode;
    }

    @JavascriptInterface
    @Override
    public String toString() {
        // Example: the createSuccessful value prints as Info {status: OK, statusCode: 200,
        // description: Hand made}.
        final StringBuilder builder = new StringBuilder("Info {");
        builder.append("status: ").append(status).append(", ");
        builder.append("statusCode: ").append(statusCode).append(", ");
        builder.append("description: ").append(description);
        builder.append("}");
        return builder.toString();
    }
}
