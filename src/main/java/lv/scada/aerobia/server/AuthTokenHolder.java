/*
 * Holds the current session token and the time it was set. setToken rejects a token whose
 * authentication string is empty, and clearToken resets both fields to null.
 */
package lv.scada.aerobia.server;

import android.text.TextUtils;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.AuthToken;

public class AuthTokenHolder {
	private AuthToken token = null;
	private Long tokenTime = null;
	
	public void clearToken() {
		token = null;
		tokenTime = null;
		
		AerobiaLog.info("AuthenticationToken", "Clear token");
	}
	
	public void setToken(AuthToken aToken) {
		if (TextUtils.isEmpty(aToken.getAuthenticationToken()))
			throw new IllegalArgumentException("Token is empty");
		
		token = aToken;
		tokenTime = System.currentTimeMillis();
		
		AerobiaLog.info("AuthenticationToken", "New token");
	}
	
	public AuthToken getToken() {
		return token;
	}
}
