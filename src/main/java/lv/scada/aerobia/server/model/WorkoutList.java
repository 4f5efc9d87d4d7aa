/*
 * A response listing workouts: a ResponseInfo status, a list of WorkoutWrapper entries and a
 * PaginationWrapper. getStatus returns info, so ResponseInfo.isResultOk can check the result
 * before the workouts or pagination are read.
 */
package lv.scada.aerobia.server.model;

import java.util.List;

public class WorkoutList implements StatusProvider {
    private ResponseInfo info;
    private List<WorkoutWrapper> workouts;
    /**
     * Held beside the list, and nothing here checks that it agrees with the list's contents.
     */
    private PaginationWrapper pagination;


    public ResponseInfo getInfo() {
        return info;
    }

    public void setWorkouts(List<WorkoutWrapper> workouts) {
        this.workouts = workouts;
    }


    public void setPagination(PaginationWrapper pagination) {
        this.pagination = pagination;
    }

    public void setInfo(ResponseInfo info) {
        this.info = info;
    }

    public List<WorkoutWrapper> getWorkouts() {
        return workouts;
    }

    public PaginationWrapper getPagination() {
        return pagination;
    }


    @Override
    public Status getStatus() {
        return getInfo();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("WorkoutList {");

        sb.append("info: ").append(info).append(", ");
        // Pagination is written before the workouts, even though the field is declared after them.
        sb.append("pagination: ").append(pagination).append(", ");

        sb.append("workouts: ");
        // A null list prints only the label, and the first flag keeps separators between items
        // only.
        if (workouts != null) {
            boolean first = true;
            for (WorkoutWrapper workoutWrapper : workouts) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                sb.append(workoutWrapper);
            }
        }
        sb.append('}');
        return sb.toString();
    }


}
