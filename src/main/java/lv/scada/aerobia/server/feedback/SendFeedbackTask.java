/*
 * Runs one feedback upload as a server job. The constructor takes its timeout from the server
 * client, compute forwards to executeJob, and executeJob sends the text and turns the reply or the
 * failure into a GroupResult.
 */
package lv.scada.aerobia.server.feedback;

import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.responses.InfoRequest;
import lv.scada.aerobia.server.request.GroupResult;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;

class SendFeedbackTask extends ServerRequest2 {

    private final String feedback;

    protected SendFeedbackTask(String taskType, ServerClient server, String feedback, JobListener<GroupResult> callback) {
        super(taskType, server, server.getTimeoutMs(), callback);
        this.feedback = feedback;
    }

    protected GroupResult executeJob(Tracker thread) {
        ServerClient server = getServer();
        GroupResult result;
        try {
            InfoRequest response = server.sendFeedback(feedback);
            result = new GroupResult(true, response);
        } catch (RetryWrappedException e) {
            String errorMessage = "No Internet";
            AerobiaLog.error(FeedbackSender.TASK_SEND_FEEDBACK, e, errorMessage);
            result = new GroupResult(false, null);
        } catch (RetryException e) {
            String errorMessage = "Unknown";
            AerobiaLog.error(FeedbackSender.TASK_SEND_FEEDBACK, e, errorMessage);
            result = new GroupResult(true, null);
        }
        return result;
    }

    @Override
    public Tracker createTracker() {
        return null;
    }

    @Override
    protected Object compute(Tracker tracker) {
        return executeJob(tracker);
    }

}
