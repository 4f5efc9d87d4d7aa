/*
 * Shows one training, either loaded from the server or read from the local database, together with
 * its map, its statistics and its laps, and lets the user delete it, open it in a browser or save
 * it as GPX. onCreate reads the intent's "data" bundle, builds a TrainingRemovalRequest through
 * loadWorkout, then adds the map fragment and selects the data tab. Loading is asynchronous: a
 * dialog is shown and a callback object is given this activity, and showTrainingDetails fills the
 * views once the statistics and laps are available. The workout field is shared by the map, the
 * menu, the browser link and deletion, so it must be set before any of them run. Delete and image
 * results come back through listener methods that hand their work to the UI thread.
 */
package lv.scada.aerobia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.adapter.LapListAdapter;
import lv.scada.aerobia.activity.base.BaseActionBarActivity;
import lv.scada.aerobia.activity.map.ContentFragment;
import lv.scada.aerobia.activity.map.ImageCallback;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrackPoint;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrainingRemovalRequest;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.workout.SingleWorkoutLauncher;
import lv.scada.aerobia.server.workout2.WorkoutDeleteListener;
import lv.scada.aerobia.server.workout2.WorkoutDeleter;
import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.WorkoutSingle;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.service.AerobiaService;
import lv.scada.aerobia.cell.error.CellException;
import lv.scada.aerobia.training.column.Column;
import lv.scada.aerobia.training.column.TrainingColumns;
import lv.scada.aerobia.ui.row.Row;
import lv.scada.aerobia.ui.style.TextStyleBuilder;
import lv.scada.aerobia.ui.style.TextStyleFactory;
import lv.scada.aerobia.util.MapFactory;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * View concrete training.
 */
public class TrainingViewActivity extends BaseActionBarActivity implements ImageCallback,
		WorkoutDeleteListener {

	/**
	 * Progress dialog for deleting training.
	 */
	ProgressDialog progressDialog;

	/**
	 * The receiver.
	 */
	private BroadcastReceiver receiver;

	/**
	 * Default constructor.
	 */
	public TrainingViewActivity() {
		// Passes the caption resource to the base activity.
		super(R.string.training_txt_caption);
	}

	/**
	 * The workout.
	 */
	private TrainingRemovalRequest workout;

	/**
	 * Load workout.
	 *
	 * @param intent
	 *            the intent
	 * @return the workout data
	 */
	private TrainingRemovalRequest loadWorkout(final Intent intent) {

		// The intent must carry a "data" bundle, because this method reads it without a null
		// check.
		final Bundle dataBundle = intent.getBundleExtra("data");

		// A missing flag counts as deletable, and a missing trainingId becomes -1.
		final boolean deletable = dataBundle.getBoolean("deletable", true);
		final long trainingId = dataBundle.getLong("trainingId", -1);

		int workoutUserId = -1;
		int workoutId = -1;

		// The presence of "workoutId" selects the source: with it the training is fetched from the
		// server, and without it the training is read from the local database by trainingId.
		if (dataBundle.containsKey("workoutId")) {

			// View training from server
			workoutUserId = dataBundle.getInt("workoutUserId", -1);
			workoutId = dataBundle.getInt("workoutId", -1);

			// Progress dialog
			final ProgressDialog dialog = new ProgressDialog(this);
			final CharSequence text = this.getResources().getText(R.string.trainingView_txt_caption_loading);
			dialog.setMessage(text);
			dialog.setCancelable(false);
			dialog.show();

			// A user id of -1 is passed as null rather than -1. The dialog is given to
			// TrainingViewCallback, which is the only object holding a reference to it.
			SingleWorkoutLauncher.start(workoutUserId == -1 ? null : workoutUserId, workoutId, new TrainingViewCallback(this,
					dialog));

		} else {

			// View stored training
			final Training training = TrainingUtil.getTraining(trainingId, false);
			// A stored training that was already uploaded carries its server id, which is what
			// makes the browser link and the GPX export available for it.
			if (training != null && training.getServerId() != null) {
				workoutId = training.getServerId().intValue();
			}

			// One latch is shared by the broadcast receiver and the load task, which ties the
			// service's processed-message broadcast to the local load. The receiver is registered
			// even when no training is found, and onDestroy unregisters it.
			final CountDownLatch latch = new CountDownLatch(1);

			receiver = new CountDownReceiver2(latch);
			this.registerReceiver(receiver, new IntentFilter(AerobiaService.MESSAGE_PROCESSED_ACTION));

			// If no stored training matches trainingId, no dialog or task is started and the views
			// keep their layout defaults.
			if (training != null) {

				// Progress dialog
				final ProgressDialog dialog = new ProgressDialog(this);
				final CharSequence text = this.getResources().getText(R.string.trainingView_txt_caption_finishing);
				dialog.setMessage(text);
				dialog.setCancelable(false);
				dialog.show();

				new TrainingLoadTask(trainingId, latch, new TrainingLoadCallback(this, training, dialog)).start();
			}
		}

		// In the server branch trainingId is usually -1. In the local branch workoutUserId stays
		// -1, and workoutId stays -1 unless the training has a server id.
		return new TrainingRemovalRequest(trainingId, workoutUserId, workoutId, deletable);
	}

	/**
	 * Restore map state.
	 *
	 * @param bundle
	 *            the bundle
	 */
	private void restoreMapState(final Bundle bundle) {
		// Only the "mapMaximized" flag is read here. When it is true, the same resize runnable
		// that onFailure posts is queued to rearrange the layout.
		mapMaximized = bundle.getBoolean("mapMaximized", false);

		if (mapMaximized) {
			// Rearrange if layout is in maximized state
			onFailure();
		}
	}

	/**
	 * Show training details.
	 *
	 * @param result
	 *            the result
	 * @param lapData
	 *            the lap data
	 */
	void showTrainingDetails(final TrainingStats result, final List<TrackPoint> lapData) {

		// The sport settings decide both the set of rows and columns shown and whether laps are
		// available.
		final TrainingSettings sport = TrainingUtil.getSport(result.getSportId());

		final LinearLayout informationBlock = (LinearLayout) this.findViewById(R.id.trainingView_informationBlock);
		// Rows are cleared before being added, so calling this again does not duplicate them.
		informationBlock.removeAllViews();

		final TextStyleBuilder styleBuilder = TextStyleFactory.createModeStyle(this, sport);
		for (final Row row : styleBuilder.getStyles()) {
			informationBlock.addView(row.getLayout());
		}

		for (final Column column : TrainingColumns.createDetailedColumns(styleBuilder, sport)) {

			// Each column gives the ids of its caption view and its value view, so those ids must
			// exist in the rows added just above.
			final TextView textCaption = (TextView) this.findViewById(column.getId());
			final String caption = Strings.replaceNewlines(column.getCaption());
			textCaption.setText(caption);

			final TextView textValue = (TextView) this.findViewById(column.getValueId());
			try {
				// If a value cannot be formatted, the error is logged with the caption and the
				// value view keeps its previous text, and the remaining columns are still filled.
				textValue.setText(column.formatValue(result));
			} catch (final CellException e) {
				AerobiaLog.error("TrainingViewActivity", e, caption);
			}
		}

		// In none mode the laps button is greyed out and disabled, so the laps list never gets an
		// adapter.
		if (sport.isNoneMode()) {
			// Disable laps button
			final Button showLapsButton = (Button) this.findViewById(R.id.trainingView_btn_showLaps);
			showLapsButton.setEnabled(false);
			showLapsButton.setTextColor(getResources().getColor(R.color.inactive));
		} else {
			// Show laps
			final View listBlock = this.findViewById(R.id.trainingView_LapsListBlock);
			final ListView lapListView = (ListView) listBlock.findViewById(R.id.trainingView_LapsList);
			lapListView.setAdapter(new LapListAdapter(this, R.layout.lap_listitem_adapter, lapData));
		}
	}

	// Map state

	/**
	 * Flag to indicate that map is currently displaying maximized content.
	 */
	boolean mapMaximized;

	/**
	 * Starts at 0, the first tab.
	 */
	int selectedTab = 0;

	// Map

	/**
	 * The map fragment.
	 */
	ContentFragment mapFragment;

	/**
	 * Confirm delete.
	 *
	 * @param workoutToDelete
	 *            the workout to delete
	 */
	private void confirmDelete(final TrainingRemovalRequest workoutToDelete) {

		// Show a confirmation dialog
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled by touching outside it, so only Yes, which goes through
		// TrainingDeleteClickListener, or No closes it.
		builder.setTitle(R.string.global_caption_confirm);
		builder.setMessage(R.string.trainingView_txt_delete_workout_confirmation);
		builder.setPositiveButton(R.string.global_button_yes, new TrainingDeleteClickListener(this, workoutToDelete));
		builder.setNegativeButton(R.string.global_button_no, new DismissDialogListener3(this));

		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	// Lap info

	/**
	 * Fetch lap info.
	 *
	 * @param training
	 *            the training
	 * @return the list
	 */
	static List<TrackPoint> fetchLaps(final Training training) {

		// Laps for a stored training are read through DatabaseHelper with TrackPointsLoader, and
		// the first argument is a description of the operation.
		final List<TrackPoint> lapData = DatabaseHelper.read("Get laps", new TrackPointsLoader(training));
		return lapData;
	}

	/**
	 * Convert lap info.
	 *
	 * @param workout
	 *            the workout data
	 * @return list of laps
	 */
	static List<TrackPoint> convertLaps(final WorkoutSingle workout) {

		List<TrackPoint> result;

		// A null workout or null lap list gives an empty list, never null, so the adapter always
		// gets a list.
		if (workout != null && workout.getLaps() != null) {

			result = new ArrayList<TrackPoint>(workout.getLaps().size());
			for (final Lap lap : workout.getLaps()) {

				// Server times are in seconds and are converted to milliseconds. The lap's start
				// is its total time minus its own time. For example, a total of 300.5 s and a lap
				// time of 120 s give 300500 − 120000 = 180500 ms as the start and 120000 ms as the
				// duration.
				final long endTime = (long) (1000L * lap.getTotalTimeInSeconds());
				final long startTime = (long) (1000L * lap.getTimeInSeconds());

				final TrackPoint point = new TrackPoint();
				point.setStartTime(endTime - startTime);
				point.setLapDuration(startTime);
				result.add(point);
			}

		} else {
			result = new ArrayList<TrackPoint>();
		}

		return result;
	}

	/**
	 * Fetch result.
	 *
	 * @param trainingId
	 *            the training id
	 * @return the training result
	 */
	static TrainingStats fetchResult(final long trainingId) {
		// Reads the stored statistics of a local training by id through WorkoutByIdLoader.
		return DatabaseHelper.read("Get training result", new WorkoutByIdLoader(trainingId));
	}

	/**
	 * Convert workout.
	 *
	 * @param workout
	 *            the workout
	 * @return the training result
	 */
	static TrainingStats convertWorkout(final WorkoutWrapper workout) {

		final TrainingStats result = new TrainingStats();
		result.setAverageSpeed(workout.getAverageSpeed());
		result.setCalories(workout.getCalories());
		// Altitude values are cast to int and so truncated toward zero, so 123.9 m becomes 123.
		result.setClimb((int) workout.getElevationAscentAlt());
		result.setDescent((int) workout.getElevationDescentAlt());
		result.setDistance(workout.getDistance());
		// Duration goes from seconds to milliseconds, so 3600.7 s becomes 3600700 ms.
		result.setDuration((long) (1000L * workout.getDuration()));
		result.setElevationMax((int) workout.getAltitudeMaxAlt());
		result.setElevationMin((int) workout.getAltitudeMinAlt());
		result.setMaxSpeed(workout.getMaxSpeed());
		result.setSportId(workout.getSportId());
		result.setAverageHeartRate(workout.getAverageHeartRate());
		result.setMaximumHeartRate(workout.getMaximumHeartRate());
		result.setLatitude(workout.getLatitude());
		result.setLongitude(workout.getLongitude());

		return result;
	}

	/**
	 * Restore title.
	 *
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	private void restoreTitle(final Bundle savedInstanceState) {
		// onCreate passes the intent's data bundle here. A blank or missing "title" leaves the
		// caption set by the constructor.
		if (savedInstanceState != null) {
			final String title = savedInstanceState.getString("title");
			if (Strings.isNotBlank(title)) {
				setTitleText(title);
			}
		}
	}

	/**
	 * Delete workout.
	 *
	 * @param workoutToRemove
	 *            the workout data
	 */
	void deleteWorkout(final TrainingRemovalRequest workoutToRemove) {

		// Display progress
		progressDialog = new ProgressDialog(this);
		// The dialog is kept in a field rather than a local, so the activity can still reach it
		// after WorkoutDeleter reports back.
		final CharSequence text = this.getResources().getText(R.string.trainingView_txt_caption_deleting);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The activity is passed twice, and as the WorkoutDeleteListener it receives onResult and
		// onLocalDeleted.
		WorkoutDeleter.delete(workoutToRemove, this, this);
	}

	/**
	 * Show map fragment.
	 *
	 * @return the map fragment
	 */
	private ContentFragment showMapFragment() {

		// Map
		final ContentFragment mapWrapper = MapFactory.createMapView(this);
		// The map is embedded without navigation and is given the local training id. This requires
		// workout to be set first, which onCreate does before calling this method.
		mapWrapper.setEmbedded(true);

		// Bundle
		final Bundle mapAttrs = new Bundle();
		mapAttrs.putBoolean("showNavigation", false);
		mapAttrs.putLong("trainingId", workout.getLocalId());
		mapWrapper.setArguments(mapAttrs);

		// Image callback
		mapWrapper.setImageCallback(this);

		// Transactions
		final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so a second call swaps the fragment instead of stacking another
		// one.
		trans.replace(R.id.trainingView_mapFragment, mapWrapper);
		trans.commit();

		return mapWrapper;
	}

	// Callbacks

	/* (non-Javadoc)
	 * @see lv.scada.aerobia.activity.map.ImageCallback#onFailure()
	 */
	@Override
	public void onFailure() {
		// Image callbacks, like the delete callbacks below, may arrive on another thread, so view
		// changes are posted to the UI thread.
		runOnUiThread(new TrainingLayoutResizer(this));
	}

	/* (non-Javadoc)
	 * @see lv.scada.aerobia.server.workout2.WorkoutDeleteListener#onResult(boolean, java.lang.String)
	 */
	@Override
	public void onResult(final boolean onServer, final String remarks) {
		// Passes along whether the server side was reached and the remarks text, to be handled on
		// the UI thread.
		runOnUiThread(new ConnectionErrorRunnable(this, onServer, remarks));
	}

	/* (non-Javadoc)
	 * @see lv.scada.aerobia.server.workout2.WorkoutDeleteListener#onLocalDeleted()
	 */
	@Override
	public void onLocalDeleted() {
		runOnUiThread(new TrainingDeletedTask(this));
	}

	// Event handlers

	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		// The slide animation must be set right after super.finish to replace the default exit
		// transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Handle click show browser.
	 *
	 * @param view
	 *            the view
	 */
	public void handleClickShowBrowser(final View view) {

		// Track user action
		AerobiaApplication.getTracker().sendPlainEvent("Open external browser");

		// Build URL
		final ServerClient server = AerobiaApplication.getServer();
		// Builds a link of the form serverUrl + language + "/users/" + userId + "/workouts", then
		// "/" + serverId when it is 0 or more, and finally the token query. With server id 42 the
		// path ends in "/workouts/42".
		final StringBuilder builder = new StringBuilder(server.getServerUrl());
		builder.append(server.getLanguage());
		builder.append("/users/");
		builder.append(UserContext.getUserId());
		builder.append("/workouts");
		if (workout.getServerId() >= 0) {
			builder.append('/');
			builder.append(workout.getServerId());
		}
		try {
			// Use token to automatically authenticate in web
			builder.append("?authentication_token=");
			// If the token cannot be obtained, the error is logged and the browser is opened
			// anyway.
			builder.append(server.getToken());
		} catch (final RetryException e) {
			AerobiaLog.error("TrainingViewActivity", "Unable to obtain token from server");
		}

		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
		startActivity(intent);
	}

	/**
	 * Handle click show data.
	 *
	 * @param view
	 *            the view
	 */
	public void handleClickShowData(final View view) {

		// Track user action
		AerobiaApplication.getTracker().sendPlainEvent("Show data tab");

		// Training details
		final Button showDataButton = (Button) this.findViewById(R.id.trainingView_btn_showData);
		final View informationBlock = this.findViewById(R.id.trainingView_informationBlock);
		// The two tab handlers mirror each other: each shows one block, hides the other, and moves
		// the selected state between the two buttons. They never read view, so onCreate can pass
		// null.
		informationBlock.setVisibility(View.VISIBLE);
		showDataButton.setSelected(true);

		// Lap details
		final Button showLapsButton = (Button) this.findViewById(R.id.trainingView_btn_showLaps);
		final View listBlock = this.findViewById(R.id.trainingView_LapsListBlock);
		listBlock.setVisibility(View.GONE);
		showLapsButton.setSelected(false);
	}

	/**
	 * Handle click show laps.
	 *
	 * @param view
	 *            the view
	 */
	public void handleClickShowLaps(final View view) {

		// Track user action
		AerobiaApplication.getTracker().sendPlainEvent("Show laps tab");

		// Training details
		final Button showDataButton = (Button) this.findViewById(R.id.trainingView_btn_showData);
		final View informationBlock = this.findViewById(R.id.trainingView_informationBlock);
		informationBlock.setVisibility(View.GONE);
		showDataButton.setSelected(false);

		// Lap details
		final Button showLapsButton = (Button) this.findViewById(R.id.trainingView_btn_showLaps);
		final View listBlock = this.findViewById(R.id.trainingView_LapsListBlock);
		listBlock.setVisibility(View.VISIBLE);
		showLapsButton.setSelected(true);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Pausing the shared lifecycle on back and on leaving the app, and resuming it in
		// onResume, keeps the three calls balanced.
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onBackPressed();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.training_view_activity);

		// Load workout
		final Intent intent = getIntent();
		final Bundle dataBundle = intent.getBundleExtra("data");
		if (dataBundle != null) {
			// The map state and title are restored before loadWorkout, which reads the same
			// bundle.
			restoreMapState(dataBundle);
			restoreTitle(dataBundle);
		}

		// workout must be assigned before the map fragment is shown and before the options menu is
		// built, because both read it.
		workout = loadWorkout(intent);

		// Location map
		mapFragment = showMapFragment();

		// Display data tab
		handleClickShowData(null);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		// The item ids Menu.FIRST and Menu.FIRST + 1 must match the checks in
		// onOptionsItemSelected.
		if (workout.isDeletable()) {
			menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.trainingView_menu_delete));
		}

		// GPX saving is offered only for trainings with a server id and only when file logging is
		// on.
		if (workout.getServerId() != -1 && AerobiaLog.isFileLoggingEnabled()) {
			menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, getString(R.string.trainingView_menu_save_gpx));
		}

		return super.onCreateOptionsMenu(menu);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// receiver is set only in the local-training branch of loadWorkout.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean handled;

		if (item.getItemId() == Menu.FIRST) {

			// Delete workout
			confirmDelete(workout);

			handled = true;

		} else if (item.getItemId() == Menu.FIRST + 1) {

			// Save GPX
			final int workoutUserId = workout.getUserId();
			// Fetches the same server workout again, handing the result to GpxExportCallback, with
			// -1 as the user id mapped to null as in loadWorkout.
			final int workoutId = workout.getServerId();
			SingleWorkoutLauncher.start(workoutUserId == -1 ? null : workoutUserId, workoutId, new GpxExportCallback(this));

			handled = true;

		} else {

			handled = super.onOptionsItemSelected(item);

		}

		return handled;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		AerobiaLifecycle.getInstance().resumeLifecycle();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onUserLeaveHint()
	 */
	@Override
	protected void onUserLeaveHint() {
		AerobiaLifecycle.getInstance().pauseLifecycle();
		super.onUserLeaveHint();
	}
}
