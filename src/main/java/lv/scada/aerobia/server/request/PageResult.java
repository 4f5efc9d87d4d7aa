/*
 * Bundles a success flag with a PaginationRequest page; the final fields are assigned only in the
 * constructor and read back through the two getters.
 */
package lv.scada.aerobia.server.request;

import lv.scada.aerobia.server.model.responses.PaginationRequest;

public class PageResult {

    private final boolean success;
    private final PaginationRequest page;

    public PageResult(boolean success, PaginationRequest page) {
        this.success = success;
        this.page = page;
    }

    public boolean getSuccess() {
        return success;
    }

    public PaginationRequest getPage() {
        return page;
    }
}
