/*
 * Shows the user's server activities in a paged list. onCreate builds the list and adapter, seeds
 * the list with one empty ActivityRow and asks ActivityLoader for page 1. The loader reports
 * through ActivitiesLoadCallback to handleLoadResult, which updates the pager and forwards the
 * rows to ActivitiesHandler as a Message. A menu action clears the list and reloads from page 1
 * with refreshRequested set. Lifecycle hooks pause and resume AerobiaLifecycle, and onResume sends
 * a logged-out user back to MainActivity.
 */
package lv.scada.aerobia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.BaseMenuActivity;
import lv.scada.aerobia.activity.base.MenuAction;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.concurrent.ForkPool;
import lv.scada.aerobia.concurrent.ThreadPools;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.model.ActivityList;
import lv.scada.aerobia.server.model.ActivityWrapper;
import lv.scada.aerobia.server.model.PaginationWrapper;
import lv.scada.aerobia.util.IntPair;

/**
 * Activity list activity.
 */
public class ActivitiesActivity extends BaseMenuActivity {

    /**
     * Starts as complete; loadPage switches it to loading before each request.
     */
    ActivitiesLoadState state = ActivitiesLoadState.complete;
    /**
     * First is the current page and second is the total page count; both are reset to 1 whenever
     * loading restarts from the top.
     */
    IntPair pager;
    /**
     * Passed to every ActivityLoader. It is false after onCreate and true from the first menu
     * action on, since nothing here sets it back.
     */
    private boolean refreshRequested;

    private final ActivitiesHandler handler = new ActivitiesHandler(this);

    ListView listView;
    LayoutInflater inflater;
    ActivityListAdapter adapter;

    /**
     * Created in onCreate with one thread per CPU and shut down in onDestroy.
     */
    ForkPool tracker;

    public ActivitiesActivity() {
        super(R.string.activities_txt_caption, MenuAction.refresh);
    }

    void loadPage(int pageNumber) {
        state = ActivitiesLoadState.loading;
        final ServerClient server = AerobiaApplication.getServer();
        new ActivityLoader(server, pageNumber, refreshRequested,
                new ActivitiesLoadCallback(this)).start();
    }

    /**
     * On success the rows go into a what 0 message under "activities"; on failure an empty what 1
     * message is sent. A null activity list becomes an empty array, so the key is always present.
     * Example: pagination with current page 2 and total 5 leaves pager at (2, 5); without
     * pagination the pager keeps its previous values.
     */
    void handleLoadResult(boolean result, ActivityList data) {
        if (result) {
            PaginationWrapper pagWrap = data.getPagination();
            if (pagWrap != null) {
                pager.setFirst(pagWrap.getCurrentPage());
                pager.setSecond(pagWrap.getTotalPages());
            }
            final Message msg = Message.obtain();
            msg.what = 0;
            Bundle b = new Bundle();
            List<ActivityWrapper> activities = data.getActivities();
            ActivityWrapper[] activityArray =
                activities == null ? new ActivityWrapper[0]
                    : activities.toArray(new ActivityWrapper[activities.size()]);
            b.putParcelableArray("activities", activityArray);
            msg.setData(b);
            handler.sendMessage(msg);
        } else {
            final Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    private void reload(boolean includeFilter) {
        // Start again from the first page
        pager = new IntPair(1, 1);
        // Old rows are dropped first, so the reloaded page is not appended to stale entries.
        adapter.clear();
        if (includeFilter) {
            adapter.add(new ActivityRow());
        }
        // pager was just reset, so this always loads page 1.
        loadPage(pager.getFirst());
    }

    @Override
    public void onMenuAction(MenuItem item, MenuAction action) {
        // Every action that reaches this method triggers a full reload with the refresh flag on.
        super.onMenuAction(item, action);
        refreshRequested = true;
        reload(true);
    }

    @Override
    public void onBackPressed() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onBackPressed();
    }

    @Override
    protected void onUserLeaveHint() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onUserLeaveHint();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_activity);
        tracker = ThreadPools.newForkPool("Activity details", ThreadPools.cpuCount());
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The pager must exist before handleLoadResult can write into it.
        pager = new IntPair(1, 1);
        refreshRequested = false;
        listView = (ListView) findViewById(R.id.list);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new ActivityItemClickListener(this));
        adapter = new ActivityListAdapter(this, this,
                R.layout.activities_list_loaded_item, R.id.title, new ArrayList<ActivityRow>(20));
        listView.setAdapter(adapter);
        // This is the same leading empty row that reload(true) restores.
        adapter.add(new ActivityRow());
        loadPage(pager.getFirst());
    }

    @Override
    public void onDestroy() {
        tracker.shutdown();
        tracker = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a login the activity finishes and MainActivity is brought up. CLEAR_TOP with
        // SINGLE_TOP reuses an existing MainActivity instead of stacking another, and
        // resumeLifecycle still runs afterwards.
        if (!UserContext.isLoggedIn()) {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        AerobiaLifecycle.getInstance().resumeLifecycle();
    }
}
