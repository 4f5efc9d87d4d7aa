/*
 * Decides the first screen at launch. onCreate records an optional restart time and the
 * startAtBackground flag. onResume then sends a logged-out user to MainActivity; a logged-in user
 * either starts a login when online or goes straight on when offline. The string onResult routes
 * to MainActivity with a login-failure message, and the detail onResult routes to openNextScreen.
 */
package lv.scada.aerobia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.AppActivity;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request.Callback;
import lv.scada.aerobia.server.login.LoginLauncher;
import lv.scada.aerobia.util.ConnectivityChecker;

public class SplashActivity extends AppActivity implements Callback<WorkoutDetailRequest> {

	private final LoginHandler loginCallback = new LoginHandler(this);
	private boolean startAtBackground;

	private void checkSession() {
		final Context context = this;
		// Offline, no login is attempted and the next screen opens directly.
		boolean online = ConnectivityChecker.isOnline(context);
		if (online) {
			LoginLauncher.loginWithCallback(loginCallback);
		} else {
			openNextScreen();
		}
	}

	private void goToMainActivity(Integer messageId) {
		AerobiaLog.info("SplashActivity","Going to main activity");
		Intent mainScreenIntent = new Intent(this, MainActivity.class);
		if (messageId != null) {
			AerobiaLog.info("SplashActivity","With error message ID " + messageId);
			mainScreenIntent.putExtra("MAIN_ACTIVITY_ERROR_MESSAGE", messageId);
		}
		startActivity(mainScreenIntent);
		finish();
	}
	
	private void openNextScreen() {
		// For a background start no activity is opened: the shared lifecycle is paused and the
		// splash just closes.
		if (startAtBackground) {
			AerobiaLifecycle.getInstance().pauseLifecycle();
		} else {
			startActivity(new Intent(this, TrainingActivity.class));
		}
		finish();
	}
	
	@Override
	public void onResult(boolean success, String errorMessage) {
		// Goes to MainActivity with the unable-to-login message id regardless of success or
		// errorMessage.
		goToMainActivity(R.string.login_message_unalbe_to_login);
	}

	@Override
	public void onResult(boolean success, WorkoutDetailRequest t) {
		openNextScreen();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AerobiaLog.info("SplashActivity","onCreate");
		setContentView(R.layout.splash_screen);
		// -1 marks an absent extra, so only a real restart time reaches the application object.
		final long restartedAt = getIntent().getLongExtra("restartedAt", -1);
		AerobiaLog.info("SplashActivity","restartedAt : " + restartedAt);
		if (restartedAt != -1) {
			((AerobiaApplication) getApplication()).setRestartedAt(restartedAt);
		}
		startAtBackground = getIntent().getBooleanExtra("startAtBackground", false);
	}

	@Override 
	protected void onResume() {
		super.onResume();
		if (UserContext.isLoggedIn()) {
			checkSession();
		} else {
			goToMainActivity(null);
		}
	}
}
