/*
 * Immutable page size, current page and page count of a paged server list, copied out of a
 * PaginationWrapper for page scripts.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import lv.scada.aerobia.server.model.PaginationWrapper;

public class WebPagination {
    private final int perPage;
    private final int currentPage;
    private final int totalPages;

    /**
     * Values are stored as given; nothing checks currentPage against totalPages or rejects zero or
     * negative values.
     */
    public WebPagination(int perPage, int currentPage, int totalPages) {
        this.perPage = perPage;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    public static WebPagination create(PaginationWrapper paginationWrapper) {
        // A null wrapper gives null, so scripts get no pagination object at all.
        return paginationWrapper == null ? null : new WebPagination(
                paginationWrapper.getPerPage(),
                paginationWrapper.getCurrentPage(),
                paginationWrapper.getTotalPages()
        );
    }

    @JavascriptInterface
    public int getCurrentPage() {
        return currentPage;
    }

    @JavascriptInterface
    public int getPerPage() {
        return perPage;
    }

    @JavascriptInterface
    public int getTotalPages() {
        return totalPages;
    }

    @JavascriptInterface
    @Override
    public String toString() {
        // Example: perPage 20, currentPage 1 and totalPages 5 give Pagination {perPage: 20,
        // currentPage: 1, totalPages: 5}.
        final StringBuilder builder = new StringBuilder("Pagination {");
        builder.append("perPage: ").append(perPage).append(", ");
        builder.append("currentPage: ").append(currentPage).append(", ");
        builder.append("totalPages: ").append(totalPages);
        builder.append("}");
        return builder.toString();
    }
}
