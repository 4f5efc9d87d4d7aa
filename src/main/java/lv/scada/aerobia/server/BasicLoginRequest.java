/*
 * Sends the email and password sign-in built by LoginTask as a POST request whose isRepeatable
 * always answers false.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.server.request2.PostRequest;

class BasicLoginRequest extends PostRequest {
    final LoginTask login;

    BasicLoginRequest(LoginTask login, String url) {
        super(url);
        this.login = login;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }
}
