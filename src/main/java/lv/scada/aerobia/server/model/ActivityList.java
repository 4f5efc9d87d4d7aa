/*
 * Holds one page of activity results: the response info, the paging details and the list of
 * activities, each set through its own setter and read back as stored. It reports its status by
 * handing back the response info, and toString joins all three parts into one line.
 */
package lv.scada.aerobia.server.model;

import java.util.List;

public class ActivityList implements StatusProvider {

    private ResponseInfo info;
    private PaginationWrapper pagination;
    private List<ActivityWrapper> activities;

    public ResponseInfo getInfo() {
        return info;
    }

    public void setActivities(final List<ActivityWrapper> activityList) {
        this.activities = activityList;
    }

    public void setPagination(final PaginationWrapper pagination) {
        this.pagination = pagination;
    }

    public void setInfo(final ResponseInfo info) {
        this.info = info;
    }

    public List<ActivityWrapper> getActivities() {
        return activities;
    }

    public PaginationWrapper getPagination() {
        return pagination;
    }

    @Override
    public Status getStatus() {
        // The response info itself serves as the status, so this is null until setInfo has been
        // called.
        return getInfo();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ActivityList {");
        sb.append("info: ").append(info).append(", ");
        sb.append("pagination: ").append(pagination).append(", ");
        sb.append("activities: ");
        // A null list prints nothing after the label, just as an empty list does.
        if (activities != null) {
            boolean first = true;
            for (ActivityWrapper activity : activities) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                sb.append(activity);
            }
        }
        sb.append("}");
        return sb.toString();
    }
}
