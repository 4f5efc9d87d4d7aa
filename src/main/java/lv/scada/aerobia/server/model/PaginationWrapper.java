/*
 * Holds the paging details of a list response (items per page, current page and total pages) and
 * can be sent through an Android Parcel. The three ints are written and read in the same order,
 * and CREATOR rebuilds instances through the Parcel constructor.
 */
package lv.scada.aerobia.server.model;

import android.os.Parcel;
import android.os.Parcelable;

import lv.scada.aerobia.log.AerobiaLog;

public class PaginationWrapper implements Parcelable {

    private int perPage;
    private int currentPage;
    private int totalPages;

    /**
     * Parcelling to Parcel Part
     */

    public static final Parcelable.Creator<PaginationWrapper> CREATOR
            = new PaginationWrapperCreator();

    /**
     * Fields start at zero, so an unset pagination reads as page 0 of 0 with 0 per page.
     */
    public PaginationWrapper() {
        // defaults
    }

    public PaginationWrapper(Parcel input) {
        readFromParcel(input);
    }

    /**
     * The order must match writeToParcel: perPage, then currentPage, then totalPages. All three
     * are ints, so swapping two reads would silently swap the values instead of failing.
     */
    private void readFromParcel(Parcel out) {
        setPerPage(out.readInt());
        setCurrentPage(out.readInt());
        setTotalPages(out.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug(PaginationWrapper.class.getSimpleName(), "writeToParcel " + flags);
        }
        out.writeInt(getPerPage());
        out.writeInt(getCurrentPage());
        out.writeInt(getTotalPages());
    }

    @Override
    public String toString() {
        // For 20 per page on page 1 of 5 this prints Pagination {perPage: 20, currentPage: 1,
        // totalPages: 5}.
        final StringBuilder sb = new StringBuilder("Pagination {");
        sb.append("perPage: ").append(getPerPage()).append(", ");
        sb.append("currentPage: ").append(getCurrentPage()).append(", ");
        sb.append("totalPages: ").append(getTotalPages());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Getters and Setters Part
     */

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(final int perPage) {
        this.perPage = perPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(final int totalPages) {
        this.totalPages = totalPages;
    }

}
