/*
 * Starts a feedback submission in the background: send takes the server client held by the
 * application, wraps the text and listener in a SendFeedbackTask tagged with the action name, and
 * starts it.
 */
package lv.scada.aerobia.server.feedback;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.request.GroupResult;

public class FeedbackSender {

    static final String TASK_SEND_FEEDBACK = "SendFeedbackAction";

    public static void send(String feedback, JobListener<GroupResult> callback) {
        ServerClient server = AerobiaApplication.getServer();
        SendFeedbackTask sendFeedbackTask = new SendFeedbackTask(TASK_SEND_FEEDBACK, server, feedback, callback);
        sendFeedbackTask.start();
    }
}
