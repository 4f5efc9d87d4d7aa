/*
 * Creates an account. Each call of nextState builds a fresh POST to the language-specific sign-up
 * URL with email, password and names as a UTF-8 form, runs it and wraps the parsed detail for the
 * retry loop. No auth token is sent.
 */
package lv.scada.aerobia.server;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.DetailProvider;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class SignUpTask extends ServerRequest<WorkoutDetailRequest> {
    final ServerClient server;
    private final String email;
    private final String password;
    private final String firstName;
    private final String lastName;

    SignUpTask(
            final ServerClient server,
            final ServerClient client,
            final String email,
            final String password,
            final String firstName,
            final String lastName
    ) {
        // The client given to super handles error recovery, while server builds and runs the
        // request.
        super(client);
        this.server = server;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public RetryState<WorkoutDetailRequest, ErrorType> nextState() throws RetryException {
        QueryBuilder b = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/sign_up");
        SignUpRequest request = new SignUpRequest(this, b.toString());

        try {
            ServerClient.addCommonHeaders(request, server.getLanguage(), true, true);

            List<NameValuePair> params = new ArrayList<>(4);
            params.add(new BasicNameValuePair("user[email]", email));
            params.add(new BasicNameValuePair("user[password]", password));
            params.add(new BasicNameValuePair("user[first_name]", firstName));
            params.add(new BasicNameValuePair("user[last_name]", lastName));

            // Values are URL-encoded here, so an ampersand in a password arrives as %26 and cannot
            // split fields.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            request.setEntity(entity);

            DetailProvider pr = new DetailProvider();
            // pr collects the parsed body, and produce() reads it after the call returns.
            CommonResponse resp = server.executeForResult(request, pr, null);

            return ServerClient.wrapResult(new WorkoutDetailRequest(resp, pr.produce()));
        } catch (UnsupportedEncodingException e) {
            AerobiaLog.error("Server", e, "Entity");
            CommonResponse resp = new ModelResponse(e);

            return ServerClient.wrapResult(new WorkoutDetailRequest(resp, null));
        }
    }
}
