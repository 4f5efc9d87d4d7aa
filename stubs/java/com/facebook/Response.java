// Stand-in for com.facebook.Response (Facebook SDK 3.x, a sign-in service; see Session): the
// outcome of a request, with its error when it failed.
package com.facebook;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    /** The error, or null when the request succeeded. */
    public final FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: error: " + error + "}";
    }
}
