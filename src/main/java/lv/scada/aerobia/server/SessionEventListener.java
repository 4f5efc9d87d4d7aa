/*
 * Keeps local user state in step with server session events. On login it saves the user and runs a
 * TrainingDao reassignment, and before logout it runs the reverse reassignment. On logout it
 * clears the local session and the Facebook session, and it escalates an unrecoverable
 * unauthorized error.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.activity.FacebookLoginActivity;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.server.model.AuthToken;
import lv.scada.aerobia.server.response2.Response2;

class SessionEventListener implements EventListener {
	@Override
	public void onEvent(
			final ServerClient server,
			final ServerEvent event,
			final Response2 data,
			final Object... args
	) {
		if (event == ServerEvent.LOGIN_SUCCESS) {
			// The id is read back from UserContext after saving, so the reassignment uses the
			// stored value.
			UserContext.saveUser((AuthToken) args[0]);
			int localOwner = UserContext.getUserId();
			
			/* Change ownership right after login completed.
			 */
			DatabaseHelper.writeAsync(
					"Logout", 
					new ChangeOwnershipCallback(this, localOwner), 
					new LogoutRollback(this, server));
		} else if (event == ServerEvent.LOGOUT) {
			UserContext.logout();
			FacebookLoginActivity.closeSession();
		} else if (event == ServerEvent.BEFORE_LOGOUT) {
			// UserContext still holds the user here, because LOGOUT, which clears it, is fired
			// later.
			long lastSynced = UserContext.getUserId();
			
			/* Set ownership right before logout started.
			 */
			DatabaseHelper.writeAsync(
					"Change ownership",
					new TimedOwnershipCallback(this, lastSynced));
		} else if (event == ServerEvent.UNRECOVERABLE_UNAUTHORIZED) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
					Thread.currentThread(), new RuntimeException(event.name()));
		}
	}
}
