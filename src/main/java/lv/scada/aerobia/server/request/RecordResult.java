/*
 * Keeps a success flag next to a SummaryRequest record; both are final fields set in the
 * constructor and exposed only by the two getters.
 */
package lv.scada.aerobia.server.request;

import lv.scada.aerobia.server.model.responses.SummaryRequest;

public class RecordResult {

    private final boolean success;
    private final SummaryRequest record;

    public RecordResult(boolean success, SummaryRequest record) {
        this.success = success;
        this.record = record;
    }

    public boolean getSuccess() {
        return success;
    }

    public SummaryRequest getRecord() {
        return record;
    }
}
