/*
 * Holds a success flag and a StatusRequest reply, both fixed at construction because the fields
 * are final and only getters expose them.
 */
package lv.scada.aerobia.server.request;

import lv.scada.aerobia.server.model.responses.StatusRequest;

public class InfoResult {

    private final boolean success;
    private final StatusRequest info;

    public InfoResult(boolean success, StatusRequest info) {
        this.success = success;
        this.info = info;
    }

    public boolean getSuccess() {
        return success;
    }

    public StatusRequest getInfo() {
        return info;
    }
}
