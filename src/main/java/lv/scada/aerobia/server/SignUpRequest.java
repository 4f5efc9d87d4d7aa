/*
 * POST request used for sign-up; isRepeatable returns false for it.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.server.request2.PostRequest;

class SignUpRequest extends PostRequest {
    final SignUpTask signUpTask;

    SignUpRequest(final SignUpTask signUpTask, final String url) {
        super(url);
        this.signUpTask = signUpTask;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }
}
