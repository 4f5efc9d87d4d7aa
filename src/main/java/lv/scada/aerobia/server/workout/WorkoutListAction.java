/*
 * Loads one page of the user's workout list through the cache and, once the job finishes,
 * interleaves locally held workouts into it. executeJob runs WorkoutListLoader through CachedCall.
 * The finished result then reaches WorkoutListCallback, which calls processResult with the page
 * number and the local list given to the constructor. Merging places entries by start time and
 * drops local ones whose id the server page already holds. Each placed entry is removed from the
 * local list, so a list shared across page requests shrinks as pages arrive, and any leftovers are
 * appended on the last page.
 */
package lv.scada.aerobia.server.workout;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.cache.CacheLevel;
import lv.scada.aerobia.cache.CachedCall;
import lv.scada.aerobia.cache.RequestType;
import lv.scada.aerobia.context.NoOpTracker;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.ServerRequest2;
import lv.scada.aerobia.server.model.PaginationWrapper;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.WorkoutList;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.server.model.responses.PaginationRequest;
import lv.scada.aerobia.server.request.PageResult;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;
import lv.scada.aerobia.util.TinyCalendar;

class WorkoutListAction extends ServerRequest2 {

    /**
     * Page number, used both in the cache key and by WorkoutListLoader for the server request.
     */
    final int page;

    /**
     * When true, the Small cache level is chosen; otherwise Medium.
     */
    private final boolean compact;

    public WorkoutListAction(String name, ServerClient server, int page, boolean compact, List<WorkoutWrapper> workouts, JobListener<PageResult> listener) {
        super(name, server, server.getTimeoutMs(), new WorkoutListCallback(listener, page, workouts));

        this.page = page;
        this.compact = compact;
    }

    /**
     * Returns the workouts whose start millis lie in the inclusive range from to (to <= start <=
     * from), where from is the later bound.
     */
    private static List<WorkoutWrapper> filterByDate(List<WorkoutWrapper> list, long from, long to) {
        List<WorkoutWrapper> filtered = new ArrayList<>();
        for (WorkoutWrapper w : list) {
            long l = w.getStartAt().getMillis();
            if (from >= l && l >= to) {
                AerobiaLog.info("ObtainWorkoutList", "Matched");
                filtered.add(w);
            }
        }
        // Removing the matches from the caller's list stops a workout that sits exactly on a
        // shared boundary from being placed again in the next range.
        list.removeAll(filtered);

        return filtered;
    }

    /**
     * Walks the server page in its given order and places, before each server workout, the local
     * ones whose start falls between it and the previous server workout, starting from
     * Long.MAX_VALUE. Example: server starts 500 and 300 with local starts 600, 400 and 100 give
     * 600, 500, 400, 300, and 100 is added only when last is true. A null server list returns
     * null.
     */
    private static List<WorkoutWrapper> mergeWorkouts(List<WorkoutWrapper> serverList, List<WorkoutWrapper> localList, boolean last) {
        if (serverList != null) {
            AerobiaLog.info("ObtainWorkoutList", "Going to combine server workouts with local trainings");

            List<WorkoutWrapper> mergedList = new ArrayList<>();
            TinyCalendar past = new TinyCalendar(Long.MAX_VALUE);
            for (WorkoutWrapper s : serverList) {
                TinyCalendar current = s.getStartAt();

                // local workouts started between the previous and the current server workout go before it
                List<WorkoutWrapper> filtered = filterByDate(localList, past.getMillis(), current.getMillis());
                if (!filtered.isEmpty()) {
                    addNewWorkouts(mergedList, filtered, serverList);
                }

                mergedList.add(s);
                past = current;
            }

            // Local workouts older than every server workout on this page are appended only on the
            // last page. Clearing the list keeps them from being added again.
            if (last && !localList.isEmpty()) {
                addNewWorkouts(mergedList, localList, serverList);
                localList.clear();
            }

            return mergedList;
        }

        return null;
    }

    /**
     * Wraps the local workouts alone in a single-page response with status ok and perPage equal to
     * their count. The local list object itself becomes the workouts.
     */
    private static WorkoutList buildCustomResponse(PaginationRequest page, List<WorkoutWrapper> localList) {
        AerobiaLog.info("ObtainWorkoutList", "We have no result from server and have to create custom one");
        WorkoutList customList = new WorkoutList();

        ResponseInfo info = new ResponseInfo();
        info.setStatus("ok");
        customList.setInfo(info);

        PaginationWrapper wrapper = new PaginationWrapper();
        wrapper.setCurrentPage(1);
        wrapper.setPerPage(localList.size());
        wrapper.setTotalPages(1);
        customList.setPagination(wrapper);

        customList.setWorkouts(localList);

        return customList;
    }

    /**
     * Appends each filtered workout unless serverList already holds one with the same id, so a
     * workout known both locally and on the server appears once.
     */
    private static void addNewWorkouts(List<WorkoutWrapper> list, List<WorkoutWrapper> filtered, List<WorkoutWrapper> serverList) {
        for (WorkoutWrapper w : filtered) {
            if (!containsWorkout(serverList, w)) {
                list.add(w);
            }
        }
    }

    /**
     * Linear scan that stops at the first id match; an empty list yields false.
     */
    private static boolean containsWorkout(List<WorkoutWrapper> list, WorkoutWrapper w) {
        boolean result = false;
        for (WorkoutWrapper o : list) {
            if (o.getId() == w.getId()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * With no local workouts, the job result passes through unchanged. Otherwise, a null page or
     * model counts as invalid, and on page 1 an invalid response is replaced by one built from the
     * local workouts. A valid response is merged, and the page is treated as the last one when it
     * equals the total page count.
     */
    static JobResult<PageResult> processResult(int page, List<WorkoutWrapper> localList, JobResult<PageResult> result) {
        AerobiaLog.info("ObtainWorkoutList", "Going to process result");
        PaginationRequest serverPage = result.getData().getPage();

        if (localList.isEmpty()) {
            AerobiaLog.info("ObtainWorkoutList", "No local trainings found. Return result as is");
        } else {

            WorkoutList workoutList = serverPage == null ? null : serverPage.getModel();

            boolean serverResponseValid = workoutList != null;
            // The custom response is not merged afterwards, because serverResponseValid stays
            // false.
            if (!serverResponseValid && page == 1) {
                workoutList = buildCustomResponse(serverPage, localList);
            }

            if (serverResponseValid) {
                List<WorkoutWrapper> mergedList = mergeWorkouts(workoutList.getWorkouts(), localList, page == workoutList.getPagination().getTotalPages());
                workoutList.setWorkouts(mergedList);
            }

            // The status is rewritten to Ok and the page to CommonResponse.SUCCESS; only the
            // success flag of the original PageResult is kept.
            PageResult pageResult = new PageResult(result.getData().getSuccess(), new PaginationRequest(CommonResponse.SUCCESS, workoutList));
            result = new JobResult<>(JobStatus.Ok, null, pageResult);
        }

        return result;
    }

    /**
     * Fetches the page through CachedCall, keyed by page, user id and language; the cache decides
     * whether WorkoutListLoader contacts the server. A RetryWrappedException, logged as no
     * Internet, gives success false. Any other RetryException gives success true with no page.
     */
    protected PageResult executeJob(Tracker tracker) {
        ServerClient server = getServer();
        PageResult pageResult;
        try {
            Integer userId = server.getUserId();
            String language = server.getLanguage();

            pageResult = new PageResult(true, CachedCall.runCached(
                compact ? CacheLevel.Small : CacheLevel.Medium, CacheLevel.Infinity,
                RequestType.getWorkoutList.suffixedKeys(new Object[]{page, userId, language}),
                new WorkoutListLoader(this, server)
            ));
        } catch (RetryWrappedException e) {
            AerobiaLog.error("ObtainWorkoutList", e, "No Internet");
            pageResult = new PageResult(false, null);
        } catch (RetryException e) {
            AerobiaLog.error("ObtainWorkoutList", e, "Unknown");
            pageResult = new PageResult(true, null);
        }

        return pageResult;
    }

    @Override
    public Tracker createTracker() {
        return new NoOpTracker();
    }

    @Override
    protected Object compute(Tracker tracker) {
        return executeJob(tracker);
    }
}
