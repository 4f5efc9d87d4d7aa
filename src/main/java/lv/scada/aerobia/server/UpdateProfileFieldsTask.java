/*
 * Sends changed profile fields to the server as a PUT to the language-specific profile URL. The
 * session token goes in the query and each map entry becomes a form field. The parsed detail is
 * wrapped for the retry loop.
 */
package lv.scada.aerobia.server;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.responses.DetailProvider;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request2.PutRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class UpdateProfileFieldsTask extends ServerRequest<WorkoutDetailRequest> {
    final ServerClient server;
    private final Map fields;

	UpdateProfileFieldsTask(
			final ServerClient server,
			final ServerClient client,
			final Map filedValues
	) {
        // super receives client for error recovery, while server builds and sends the request.
        super(client);
        this.server = server;
		this.fields = filedValues;
	}
	
	@Override
	public RetryState<WorkoutDetailRequest, ErrorType> nextState() throws RetryException {
		QueryBuilder b = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/profile/");
		
		String token = server.getToken();
        // A missing token only logs a warning, and the request is still sent without it.
        if (token != null) {
        	b.appendParam("authentication_token=" + token);
        } else {
        	AerobiaLog.warn("Server", "Authentication token is null");
        }
        
		PutRequest request = new PutRequest(b.toString());
        
		try {
			ServerClient.addCommonHeaders(request, server.getLanguage(), true, true);
			
			List<NameValuePair> params = new ArrayList<>(fields.size());
			// The raw map is read as String keys and values, and any other entry type fails with
			// ClassCastException. Each key is wrapped, so {"city":"Riga"} becomes user[city]=Riga,
			// and an empty map sends an empty form.
			for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) fields.entrySet())) {
				params.add(new BasicNameValuePair("user[" + entry.getKey() + "]", entry.getValue()));
			}
			
		    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
		    request.setEntity(entity);
		    
		    DetailProvider pr = new DetailProvider();
		    CommonResponse resp = server.executeForResult(request, pr, null);
		    
		    return ServerClient.wrapResult(new WorkoutDetailRequest(resp, pr.produce()));
		} catch (UnsupportedEncodingException e) {
			AerobiaLog.error("Server", e, "Entity");
			CommonResponse resp = new ModelResponse(e);
			
			return ServerClient.wrapResult(new WorkoutDetailRequest(resp, null));
		}
	}
}
