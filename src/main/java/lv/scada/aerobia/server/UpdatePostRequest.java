/*
 * Updates a post with a PUT request to its language-prefixed URL, the token added when present.
 * The body form depends on photo: with no photo it is a UTF-8 form carrying the text and one
 * deleted_photos[] entry per id; with a photo it is multipart, carrying the text and the JPEG. The
 * reply is parsed by PostProvider and wrapped as the retry state.
 */
package lv.scada.aerobia.server;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.PostPhotoPicture;
import lv.scada.aerobia.server.http.mime.MultipartEntity;
import lv.scada.aerobia.server.model.responses.PostProvider;
import lv.scada.aerobia.server.model.responses.StatusRequest;
import lv.scada.aerobia.server.request2.PutRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class UpdatePostRequest extends ServerRequest<StatusRequest> {
    final ServerClient server;
    private final int postId;
    private final PostPhotoPicture photo;
    private final String body;
    /**
     * A raw Set that is read as Set<Integer>; it is only used when photo is null.
     */
    private final Set deletedPhotoIds;

    UpdatePostRequest(ServerClient server, ServerClient owner, int postId, PostPhotoPicture photo, String body, Set deletedPhotoIds) {
        super(owner);
        this.server = server;
        this.postId = postId;
        this.photo = photo;
        this.body = body;
        this.deletedPhotoIds = deletedPhotoIds;
    }

    @Override
    public RetryState<StatusRequest, ErrorType> nextState() throws RetryException {
        QueryBuilder url = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/posts/" + postId);
        if (server.getToken() != null) {
            url.appendParam("authentication_token="+server.getToken());
        } else {
            AerobiaLog.warn("Server", "Authentication token is null");
        }
        PutRequest request = new PutRequest(url.toString());
        ServerClient.addCommonHeaders(request, server.getLanguage(), false, true);
        // Example: with deletedPhotoIds {3, 5} the form carries post[body], deleted_photos[]=3 and
        // deleted_photos[]=5; an empty set sends the text alone.
        if (photo == null) {
            try {
                List<NameValuePair> paramList = new ArrayList<NameValuePair>(1);
                paramList.add(new BasicNameValuePair("post[body]", body));
                // Unboxing requires every element to be an Integer, or a ClassCastException is
                // thrown, and a null set throws NullPointerException here.
                for (int id : (Set<Integer>) deletedPhotoIds) {
                    paramList.add(new BasicNameValuePair("deleted_photos[]", String.valueOf(id)));
                }
                request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AerobiaLog.error("Server", e, "Entity");
                // An encoding failure is wrapped as an error result without sending anything.
                return ServerClient.wrapResult(new StatusRequest(new ModelResponse(e), null));
            }
        } else {
            // In this branch deletedPhotoIds is not sent; only the text and the photo encoded by
            // toJpeg go out.
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("post[body]", body);
            entity.addPart("photos[]", photo.getName(), photo.toJpeg(), "image/jpeg", true);
            request.setEntity(entity);
        }
        PostProvider provider = new PostProvider();
        // The provider is filled while the reply is parsed; null means no cache entry.
        CommonResponse rep = server.executeForResult(request, provider, null);
        return ServerClient.wrapResult(new StatusRequest(rep, provider.produce()));
    }
}
