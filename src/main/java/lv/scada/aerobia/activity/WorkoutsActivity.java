/*
 * Screen listing the user's workouts: local trainings plus server pages requested through
 * WorkoutListLauncher, with results reported via WorkoutsLoadCallback and packed by
 * handleWorkoutsResult into messages for WorkoutsHandler. The list starts with a placeholder row,
 * and a menu refresh rebuilds it from page one. While the screen exists, a local
 * ACTION_WORKOUT_DELETED broadcast reaches WorkoutDeletedReceiver. The app lifecycle is paused
 * when the user leaves and resumed on return.
 */
package lv.scada.aerobia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.BaseMenuActivity;
import lv.scada.aerobia.activity.base.MenuAction;
import lv.scada.aerobia.concurrent.ThreadPools;
import lv.scada.aerobia.concurrent.ForkPool;
import lv.scada.aerobia.server.model.PaginationWrapper;
import lv.scada.aerobia.server.model.WorkoutList;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.server.workout.WorkoutListLauncher;
import lv.scada.aerobia.util.IntPair;
import lv.scada.aerobia.util.TrainingUtil;
import lv.scada.aerobia.util.WorkoutWrapperMapper;
import lv.scada.aerobia.auth.UserContext;

/*
  activity, that renders user's trainings. all of them combined with paging.
  */
public class WorkoutsActivity extends BaseMenuActivity {
	/**
	 * Built from the class name, so the action is unique to this screen; the receiver is
	 * registered for it in onCreate.
	 */
	public final static String ACTION_WORKOUT_DELETED = WorkoutsActivity.class.getName() + ".WORKOUT_DELETED";
	private List<WorkoutWrapper> workouts;
	/**
	 * First is the current page, second the total page count, both 1 until the server reports
	 * pagination.
	 */
	IntPair paginator;

	LayoutInflater inflater;
	ListView listView;
	WorkoutsAdapter adapter;
	ForkPool detailsLoader;
	/**
	 * Switched to loading each time a page request starts.
	 */
	WorkoutsLoadState loadState = WorkoutsLoadState.complete;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver receiver;
	/**
	 * Passed to each page load; false at creation, set true by a menu refresh, and left true
	 * afterwards.
	 */
	private boolean refreshing;

	/**
	 * Created with the activity, so it exists before onCreate starts the first load.
	 */
	private final WorkoutsHandler handler = new WorkoutsHandler(this);

	public WorkoutsActivity() {
		super(R.string.workouts_txt_caption, MenuAction.refresh);
	}

	void loadPage(final int page) {
		this.loadState = WorkoutsLoadState.loading;
		// The current workouts list is handed to the launcher together with the page number.
		WorkoutListLauncher.start(page, refreshing, workouts, new WorkoutsLoadCallback(this));
	}

	void openWorkout(WorkoutWrapper ww) {
		Intent i = new Intent(this, TrainingViewActivity.class);
		Bundle b = new Bundle();
		// Local trainings are opened by their local id under trainingId, server workouts by their
		// id under workoutId.
		if (ww instanceof WorkoutWrapper.Local) {
			b.putLong("trainingId", ((WorkoutWrapper.Local) ww).getLocalId());
		} else {
			b.putInt("workoutId", ww.getId());
		}
		i.putExtra("data", b);
		startActivity(i);
	}

	void handleWorkoutsResult(boolean internet, WorkoutList result) {
		// When internet is false the result is not read and only an empty what 1 message is sent.
		if (internet) {

			PaginationWrapper pw = result.getPagination();
			// Pagination is optional; without it the paginator keeps its current values.
			if (pw != null) {
				this.paginator.setFirst(pw.getCurrentPage());
				this.paginator.setSecond(pw.getTotalPages());
			}

			Message msg = Message.obtain();
			msg.what = 0;
			Bundle bundle = new Bundle();

			List<WorkoutWrapper> w = result.getWorkouts();
			WorkoutWrapper[] tmp;
			// A null workout list becomes an empty array, so a what 0 message always carries an
			// array under workouts.
			if (w == null) {
				tmp = new WorkoutWrapper[0];
			} else {
				tmp = w.toArray(new WorkoutWrapper[w.size()]);
			}
			bundle.putParcelableArray("workouts", tmp);

			msg.setData(bundle);
			this.handler.sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.what = 1;
			this.handler.sendMessage(msg);
		}
	}

	private void reload(boolean firstLoad) {
		// Resets to local trainings and page 1 and clears all rows; the placeholder row is added
		// back only on a first load.
		this.workouts = WorkoutWrapperMapper.wrapTrainings(TrainingUtil.getLocalTrainings());
		this.paginator = new IntPair(1, 1);
		adapter.clear();
		if (firstLoad) {
			adapter.add(new WorkoutRow());
		}
		loadPage(paginator.getFirst());
	}

	@Override
	public void onMenuAction(MenuItem item, MenuAction action) {
		super.onMenuAction(item, action);

		// Every menu action triggers a full refresh, after the base class has handled it.
		refreshing = true;
		reload(true);
	}

	@Override
	public void onBackPressed() {
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.workouts_activity);
		// Workouts and paginator are set before the first loadPage, which reads both.
		this.workouts = WorkoutWrapperMapper.wrapTrainings(TrainingUtil.getLocalTrainings());
		// One worker per CPU for loading workout details; shut down in onDestroy.
		this.detailsLoader = ThreadPools
				.newForkPool("Workout details", ThreadPools.cpuCount());
		this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		paginator = new IntPair(1, 1);

		refreshing = false;
		
		// instantiate list, its adapter
		this.listView = (ListView) this.findViewById(R.id.list);
		this.listView.setItemsCanFocus(true);
		this.listView.setOnItemClickListener(new WorkoutItemClickListener(this));

		this.adapter = new WorkoutsAdapter(this, this, R.layout.workouts_list_loaded_item, R.id.title, new ArrayList<>(20));
		this.listView.setAdapter(adapter);

		// add initial row
		this.adapter.add(new WorkoutRow());

		// load data
		loadPage(paginator.getFirst());
		
		// listen for deleted workouts
		broadcastManager = LocalBroadcastManager.getInstance(this);
		// Registered here and unregistered in onDestroy, so deletions are heard only while the
		// screen exists.
		receiver = new WorkoutDeletedReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_WORKOUT_DELETED);
		broadcastManager.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		// The pool and the receiver are released here, matching their setup in onCreate.
		detailsLoader.shutdown();
		detailsLoader = null;
		// unregister deleter from notifications
		broadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logged-out user is sent back to MainActivity, clearing the activities above it and
		// reusing it if on top; the lifecycle is still resumed afterwards.
		if (!UserContext.isLoggedIn()) {
			finish();
			Intent startMain = new Intent(this, MainActivity.class);
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivity(startMain);
		}
		AerobiaLifecycle.getInstance().resumeLifecycle();
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Leaving through home or another app pauses the app lifecycle, as the back button also
		// does.
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onUserLeaveHint();
	}


}
