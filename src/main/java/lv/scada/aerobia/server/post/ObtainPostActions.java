/*
 * Starts a fetch of one post. The ObtainPostCallback receives a server client for later image
 * downloads, the ObtainPostAction receives one for the post request, and the result goes to the
 * PostObtainListener.
 */
package lv.scada.aerobia.server.post;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.request.InfoResult;

public class ObtainPostActions {

    public static void obtainPost(int postId, PostObtainListener listener) {
        JobListener<InfoResult> actionCallback =
                new ObtainPostCallback(listener, AerobiaApplication.getServer());

        ObtainPostAction action = new ObtainPostAction("ObtainPostAction",
                AerobiaApplication.getServer(), postId, actionCallback);
        action.start();
    }
}
