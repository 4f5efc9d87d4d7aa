/*
 * Uploads a new avatar as a PUT to the profile URL, with the session token in the query and a
 * multipart body holding the picture as JPEG. It then wraps the parsed detail for the retry loop.
 */
package lv.scada.aerobia.server;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.ThumbnailPicture;
import lv.scada.aerobia.server.http.mime.MultipartEntity;
import lv.scada.aerobia.server.model.responses.DetailProvider;
import lv.scada.aerobia.server.model.responses.WorkoutDetailRequest;
import lv.scada.aerobia.server.request2.PutRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

class UpdateProfileTask extends ServerRequest<WorkoutDetailRequest> {
    final ServerClient server;
    private final ThumbnailPicture user;
    
	UpdateProfileTask(
			final ServerClient server,
            final ServerClient client,
			final ThumbnailPicture user
	) {
        super(client);
        this.server = server;
		this.user = user;
	}
	
	@Override
	public RetryState<WorkoutDetailRequest, ErrorType> nextState() throws RetryException {
		QueryBuilder b = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/profile/");
		
		String token = server.getToken();
        // As in UpdateProfileFieldsTask, a missing token only logs a warning.
        if (token != null) {
        	b.appendParam("authentication_token=" + token);
        } else {
        	AerobiaLog.warn("Server", "Authentication token is null");
        }
        
		PutRequest request = new PutRequest(b.toString());
        
        // The third flag is false here, where the form-posting tasks pass true.
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        
        MultipartEntity entity = new MultipartEntity();
        // The part takes the picture's name as its file name and its JPEG bytes as its content.
        entity.addPart("user[avatar]", user.getName(), user.toJpeg(), "image/jpeg", true);
        request.setEntity(entity);
        
        DetailProvider pr = new DetailProvider();
        // A RetryException from this call propagates to the caller.
        CommonResponse resp = server.executeForResult(request, pr, null);
        
        return ServerClient.wrapResult(new WorkoutDetailRequest(resp, pr.produce()));
	}
}
