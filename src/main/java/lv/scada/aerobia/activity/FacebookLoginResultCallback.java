/*
 * Forwards the outcome of the app-server login to FacebookLoginHandler. A message result becomes
 * what 2 carrying that text, and a workout result becomes what 1 with no data. Neither overload
 * reads the success flag, so the choice of overload alone decides between error and success.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;

/**
 * Callback for login process
 */
class FacebookLoginResultCallback implements Callback<WorkoutDetailRequest> {

    final FacebookUserCallback userCallback;
    private final FacebookLoginHandler handler;

    FacebookLoginResultCallback(FacebookUserCallback userCallback, FacebookLoginHandler handler) {
        this.userCallback = userCallback;
        this.handler = handler;
    }

    @Override
    public void onResult(final boolean success, final String msg) {
        final Message m = Message.obtain();
        m.what = 2;
        final Bundle data = new Bundle();
        data.putString("message", msg);
        m.setData(data);
        handler.sendMessage(m);
    }

    @Override
    public void onResult(final boolean success, final WorkoutDetailRequest workout) {
        final Message m = Message.obtain();
        m.what = 1;
        handler.sendMessage(m);
    }

}
