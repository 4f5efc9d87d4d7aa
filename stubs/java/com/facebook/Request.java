// Stand-in for com.facebook.Request (Facebook SDK 3.x, a sign-in service; see Session). Reaches no
// network: the "me" request answers from the test account handed to Session.setTestAccount. It
// succeeds for an open session whose token is still that account's token, and otherwise completes
// with an error. The callback runs later on the main thread, as an asynchronous request's would.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    /** Receives the result of a "me" request. */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request() {
    }

    /** Asks for the session's user; the callback gets the user or an error. */
    public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
        // The method returns nothing, where the SDK's version returns the RequestAsyncTask running
        // the request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = null;
                FacebookRequestError error = null;
                if (session == null || !session.isOpened()) {
                    error = new FacebookRequestError("Session is not open");
                } else {
                    String userId = Session.userIdForToken(session.getAccessToken());
                    if (userId == null) {
                        error = new FacebookRequestError("Invalid OAuth access token");
                    } else {
                        user = new GraphUser(userId);
                    }
                }
                if (callback != null) {
                    callback.onCompleted(user, new Response(error));
                }
            }
        });
    }
}
