/*
 * Performs a login for one of three authentication branches and records the outcome on
 * ServerClient. login fires BEFORE_LOGIN, clears the cached token, posts the branch's credentials
 * as a UTF-8 form, and parses the reply with DetailProvider. On success it stores the returned
 * user as the token, saves the credentials on server and fires LOGIN_SUCCESS; otherwise it fires
 * LOGIN_FAILED. While a login runs, the thread-local ServerClient.sessionLanguage holds its
 * current result, so a nested login call on the same thread returns that result instead of
 * starting another; the value is removed when login exits by any path.
 */
package lv.scada.aerobia.server;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.locks.ResultSupplier;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.UserSingle;
import lv.scada.aerobia.server.model.responses.DetailProvider;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request2.PostRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.server.response2.Response2;
import lv.scada.aerobia.util.RetryException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class LoginTask implements ResultSupplier<WorkoutDetailRequest> {
    final ServerClient server;
    private final AuthType authType;
    /**
     * Only the fields of the chosen branch are sent: email and password for Basic, uid and
     * accessToken for Facebook, accessCode otherwise.
     */
    private final String email, password, uid, accessToken, accessCode;

    LoginTask(ServerClient server, AuthType authType, String email, String password, String uid, String accessToken, String accessCode) {
        this.server = server;
        this.authType = authType;
        this.email = email;
        this.password = password;
        this.uid = uid;
        this.accessToken = accessToken;
        this.accessCode = accessCode;
    }

    @Override
    public WorkoutDetailRequest get() throws RetryException {
        return login();
    }

    public WorkoutDetailRequest login() throws RetryException {
        WorkoutDetailRequest appResponse = ServerClient.sessionLanguage.get();
        // a login already running on this thread gets its pending result back
        if (appResponse != null) {
            return appResponse;
        }
        // The event fires before the placeholder is installed, so a listener that calls login at
        // this point starts its own nested login.
        server.fireEvent(ServerEvent.BEFORE_LOGIN, Response2.OK);
        try {
            // The placeholder is an UNAUTHORIZED response with no model, so any login call reached
            // on this thread while the request runs gets an unauthorized result instead of
            // recursing.
            appResponse = new WorkoutDetailRequest(CommonResponse.UNAUTHORIZED_RESPONSE, null);
            ServerClient.sessionLanguage.set(appResponse);
            // The token is cleared before the auth type is checked, so even a null type leaves
            // server without a token; the finally block still removes the thread-local.
            server.responseCache.clearToken();
            if (authType == null) {
                throw new IllegalArgumentException("Authentication type is null");
            }
            if (authType == AuthType.Basic) {
                AerobiaLog.info("Server", "Try to login with basic authentication");
                String url = server.serverUrl + server.getLanguage() + "/api/sign_in";
                // The request keeps a reference to this task, and its isRepeatable answers false.
                PostRequest request = new BasicLoginRequest(LoginTask.this, url);
                try {
                    ServerClient.addCommonHeaders(request, server.getLanguage(), true, true);
                    List<NameValuePair> paramList = new ArrayList<NameValuePair>(2);
                    paramList.add(new BasicNameValuePair("user[email]", email));
                    paramList.add(new BasicNameValuePair("user[password]", password));
                    request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
                    DetailProvider provider = new DetailProvider();
                    CommonResponse rep = server.executeForResult(request, provider, null);
                    // The provider was filled during executeForResult, so produce() returns the
                    // model parsed from this reply.
                    appResponse = new WorkoutDetailRequest(rep, provider.produce());
                    // Replacing the placeholder before any event fires means a listener calling
                    // login on this thread receives this real response.
                    ServerClient.sessionLanguage.set(appResponse);
                    // Both the transport status and the parsed result must be OK; a success status
                    // with a failed result still counts as a failed login and leaves the token
                    // cleared.
                    if (rep.isSuccess() && ResponseInfo.isResultOk(appResponse)) {
                        UserSingle model = appResponse.getModel();
                        // The token is stored before the credentials and the success event, so
                        // listeners that read it already see the new user.
                        server.responseCache.setToken(model.getUser());
                        server.authType = authType;
                        server.userName = email;
                        server.password = password;
                        server.fireEvent(ServerEvent.LOGIN_SUCCESS, rep, model.getUser());
                    } else {
                        AerobiaLog.warn("Server", "Not logged");
                        server.fireEvent(ServerEvent.LOGIN_FAILED, rep);
                    }
                } catch (UnsupportedEncodingException ex) {
                    AerobiaLog.error("Server", ex, "Entity");
                    // On encoding failure an error response is returned directly: no LOGIN_FAILED
                    // event fires and the token stays cleared.
                    return new WorkoutDetailRequest(new ModelResponse(ex), null);
                }
            } else if (authType == AuthType.Facebook) {
                AerobiaLog.info("Server", "Try to login with Facebook authentication");
                String url = server.serverUrl + server.getLanguage() + "/api/omniauth/facebook";
                PostRequest request = new FacebookLoginRequest(LoginTask.this, url);
                try {
                    ServerClient.addCommonHeaders(request, server.getLanguage(), true, true);
                    List<NameValuePair> paramList = new ArrayList<NameValuePair>(2);
                    paramList.add(new BasicNameValuePair("uid", uid));
                    paramList.add(new BasicNameValuePair("access_token", accessToken));
                    request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
                    DetailProvider provider = new DetailProvider();
                    CommonResponse rep = server.executeForResult(request, provider, null);
                    appResponse = new WorkoutDetailRequest(rep, provider.produce());
                    ServerClient.sessionLanguage.set(appResponse);
                    if (rep.isSuccess() && ResponseInfo.isResultOk(appResponse)) {
                        UserSingle model = appResponse.getModel();
                        server.responseCache.setToken(model.getUser());
                        server.authType = authType;
                        // The uid goes into the facebookToken field and the access token into
                        // accessToken.
                        server.facebookToken = uid;
                        server.accessToken = accessToken;
                        server.fireEvent(ServerEvent.LOGIN_SUCCESS, rep, model.getUser());
                    } else {
                        AerobiaLog.warn("Server", "Not logged");
                        server.fireEvent(ServerEvent.LOGIN_FAILED, rep);
                    }
                } catch (UnsupportedEncodingException ex) {
                    AerobiaLog.error("Server", ex, "Entity");
                    return new WorkoutDetailRequest(new ModelResponse(ex), null);
                }
            } else {
                AerobiaLog.info("Server", "Try to login with VK authentication");
                String url = server.serverUrl + server.getLanguage() + "/api/omniauth/vkontakte";
                PostRequest request = new VkLoginRequest(LoginTask.this, url);
                try {
                    ServerClient.addCommonHeaders(request, server.getLanguage(), true, true);
                    List<NameValuePair> paramList = new ArrayList<NameValuePair>(1);
                    paramList.add(new BasicNameValuePair("access_code", accessCode));
                    request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
                    DetailProvider provider = new DetailProvider();
                    CommonResponse rep = server.executeForResult(request, provider, null);
                    appResponse = new WorkoutDetailRequest(rep, provider.produce());
                    ServerClient.sessionLanguage.set(appResponse);
                    if (rep.isSuccess() && ResponseInfo.isResultOk(appResponse)) {
                        UserSingle model = appResponse.getModel();
                        server.responseCache.setToken(model.getUser());
                        server.authType = authType;
                        // The access code is kept in vkToken.
                        server.vkToken = accessCode;
                        server.fireEvent(ServerEvent.LOGIN_SUCCESS, rep, model.getUser());
                    } else {
                        AerobiaLog.warn("Server", "Not logged");
                        server.fireEvent(ServerEvent.LOGIN_FAILED, rep);
                    }
                } catch (UnsupportedEncodingException ex) {
                    AerobiaLog.error("Server", ex, "Entity");
                    return new WorkoutDetailRequest(new ModelResponse(ex), null);
                }
            }
            // Returns the parsed response whether the login succeeded or failed; callers test it
            // the same way as the check above.
            return appResponse;
        } finally {
            // Removing the value ensures a later login on this thread does not find a stale result
            // and return it at once.
            ServerClient.sessionLanguage.remove();
        }
    }
}
