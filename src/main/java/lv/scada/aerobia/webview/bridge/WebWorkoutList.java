/*
 * Wraps one server WorkoutList for WebView JavaScript as three parts: info, workouts and
 * pagination, each converted by its own bridge factory. create returns null for a null list.
 * Otherwise any single part can still be null when its factory returns null, as WebWorkout.create
 * does for a null workout list.
 */
package lv.scada.aerobia.webview.bridge;

import android.webkit.JavascriptInterface;

import lv.scada.aerobia.server.model.WorkoutList;

public class WebWorkoutList {

    private final WebInfo info;
    private final WebItemList<WebWorkout> workouts;
    private final WebPagination pagination;

    public WebWorkoutList(WebInfo info, WebItemList<WebWorkout> workouts, WebPagination pagination) {
        this.info = info;
        this.workouts = workouts;
        this.pagination = pagination;
    }

    /**
     * All conversion happens once here; the getters only return what was built at this point.
     */
    public static WebWorkoutList create(WorkoutList workoutList) {
        WebWorkoutList webWorkoutlist = null;
        if (workoutList != null) {

            webWorkoutlist = new WebWorkoutList(WebInfo.create(workoutList.getInfo()), WebWorkout.create(workoutList.getWorkouts()),
                    WebPagination.create(workoutList.getPagination()));
        }
        return webWorkoutlist;
    }

    @JavascriptInterface
    public WebInfo getInfo() {
        return info;
    }

    @JavascriptInterface
    public WebPagination getPagination() {
        return pagination;
    }

    @JavascriptInterface
    public WebItemList<WebWorkout> getWorkouts() {
        return workouts;
    }

    /**
     * Writes info and pagination first, then the workouts joined with ", " using the firstItem
     * flag, so two workouts give "workouts: W1, W2}". A null list leaves "workouts: " followed
     * directly by "}".
     */
    @JavascriptInterface
    @Override
    public String toString() {
        StringBuilder workoutsString = new StringBuilder("WorkoutList {");
        workoutsString.append("info: " + info + ", ");
        workoutsString.append("pagination: " + pagination + ", ");
        workoutsString.append("workouts: ");
        if (workouts != null) {
            boolean firstItem = true;
            for (WebWorkout workout : workouts) {
                if (firstItem) {
                    firstItem = false;
                } else {
                    workoutsString.append(", ");
                }
                workoutsString.append(workout);
            }
        }
        workoutsString.append("}");
        return workoutsString.toString();
    }
}
