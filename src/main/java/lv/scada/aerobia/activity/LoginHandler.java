/*
 * Moves login callbacks onto the handler's thread: each onResult packs its outcome into a Message
 * and posts it, and handleMessage later unpacks it and calls the matching onResult on the
 * delegate. The internet flag travels in the bundle, with what 1 marking an error and what 0
 * success.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;

/*
  Passes login results to the delegate on the handler's thread.
  */
public class LoginHandler extends Handler implements Callback<WorkoutDetailRequest> {

	private final lv.scada.aerobia.server.request.Callback<WorkoutDetailRequest> delegate;

	public LoginHandler(lv.scada.aerobia.server.request.Callback<WorkoutDetailRequest> delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onResult(boolean internet, String errorMessage) {
		AerobiaLog.error("LoginHandler", "Error during login " + errorMessage);

		// Error path: the text goes under the key message, which handleMessage reads back for the
		// delegate.
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putBoolean("internet", internet);
		bundle.putString("message", errorMessage);
		msg.setData(bundle);
		sendMessage(msg);
	}

	@Override
	public void onResult(boolean internet, WorkoutDetailRequest result) {
		// The result object is not put into the message, so the delegate later receives null in
		// its place.
		Message msg = Message.obtain();
		msg.what = 0;
		Bundle bundle = new Bundle();
		bundle.putBoolean("internet", internet);
		msg.setData(bundle);
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		if (AerobiaLog.isDebugEnabled()) {
			AerobiaLog.debug("LoginHandler", "Handling message: " + msg.what);
		}

		// For a success message the message key is absent, so this string is null and not used.
		boolean internet = msg.getData().getBoolean("internet");
		String message = msg.getData().getString("message");

		switch (msg.what) {

		case 1:
			this.delegate.onResult(internet, message);
			break;
		case 0:
			this.delegate.onResult(internet, (WorkoutDetailRequest) null);
			break;
		// Only codes 0 and 1 are ever sent by this class; anything else posted here throws.
		default:
			throw new IllegalArgumentException("Unable to handle event : " + msg.what);
		}
	}
}
