/*
 * Turns login request results into messages for LoginHandler2. A string result becomes code 1 with
 * the text under the message key, and a WorkoutDetailRequest result becomes code 0. Neither
 * overload looks at the success flag.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.os.Message;

import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;

class LoginResultCallback implements Callback<WorkoutDetailRequest> {

	private final LoginHandler2 handler;

	LoginResultCallback(final LoginHandler2 handlerParam) {
		super();
		this.handler = handlerParam;
	}

	@Override
	public void onResult(final boolean success, final String result) {
		final Message message = Message.obtain();
		message.what = 1;

		final Bundle bundle = new Bundle();
		bundle.putString("message", result);
		message.setData(bundle);

		this.handler.sendMessage(message);
	}

	@Override
	public void onResult(final boolean success, final WorkoutDetailRequest result) {
		final Message message = Message.obtain();
		message.what = 0;
		this.handler.sendMessage(message);
	}
}
