/*
 * Pairs a success flag with an InfoRequest reply; SendFeedbackTask sets the flag false only for a
 * connection failure and may leave the reply null even when the flag is true.
 */
package lv.scada.aerobia.server.request;

import lv.scada.aerobia.server.model.responses.InfoRequest;

public class GroupResult {

    private final boolean success;
    private final InfoRequest group;

    public GroupResult(boolean success, InfoRequest group) {
        this.success = success;
        this.group = group;
    }

    public boolean getSuccess() {
        return success;
    }

    public InfoRequest getGroup() {
        return group;
    }
}
