/*
 * Job listener for the sports fetch. On success it pairs the Russian and English sport lists into
 * a SportSummarySync and queues it as a database write. It then always tells the wrapped listener
 * that the job is complete.
 */
package lv.scada.aerobia.server.workout;

import java.util.Map;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.SportSummarySync;
import lv.scada.aerobia.server.model.SportList;
import lv.scada.aerobia.server.model.responses.TrackRequest;
import lv.scada.aerobia.server.response2.ResponseUtils;
import lv.scada.aerobia.support.Language;

class SportsResultHandler implements JobListener<Map<Language, TrackRequest>> {

    private final SportsListener listener;

    public SportsResultHandler(SportsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public synchronized void onFinish(JobResult<Map<Language, TrackRequest>> result) {
        // A failed job or a null map skips storage entirely.
        if (result.getStatus() == JobStatus.Ok && result.getData() != null) {
            TrackRequest ruSports = result.getData().get(Language.RU);
            TrackRequest enSports = result.getData().get(Language.EN);

            // Both languages must succeed; if either one failed, nothing is written, because the
            // sync is built from both lists together.
            if (ResponseUtils.isSuccess(ruSports) && ResponseUtils.isSuccess(enSports)) {
                SportList sportsRu = ruSports.getModel();
                SportList sportsEn = enSports.getModel();

                SportSummarySync syncTask = new SportSummarySync(sportsRu, sportsEn);

                DatabaseHelper.write("Add sports", new AddSportsTask(this, syncTask));
            }
        }

        // Reached on every path, so the listener is notified even when the fetch or one language
        // failed.
        listener.onComplete();
    }
}
