/*
 * Sends the fallback sign-in of LoginTask, the vkontakte endpoint, as a POST request whose
 * isRepeatable always answers false.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.server.request2.PostRequest;

class VkLoginRequest extends PostRequest {
    final LoginTask login;

    VkLoginRequest(LoginTask login, String url) {
        super(url);
        this.login = login;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }
}
