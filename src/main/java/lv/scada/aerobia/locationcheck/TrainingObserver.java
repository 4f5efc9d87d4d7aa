/*
 * Uploads locally recorded trainings to the server on a repeating schedule. Each tick starts an
 * ObserveTask job that runs observeTrainings, and ObserveCallback schedules the next tick when the
 * job ends. A pass picks the training already being uploaded, or else the oldest non-uploaded one,
 * and creates it on the server if its server id is negative. It then pushes pending locations in
 * batches, and once finished stats exist it sends those stats with the laps and the remaining
 * points. Database work goes through small DbFunction tasks run by DatabaseHelper.
 */
package lv.scada.aerobia.locationcheck;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.auth.UserContext;
import lv.scada.aerobia.concurrent.RepeatingTask;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.SqlDatabase;
import lv.scada.aerobia.db.dao.LocationDao;
import lv.scada.aerobia.db.dao.TrainingDao;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.TrackPoint;
import lv.scada.aerobia.model.Training;
import lv.scada.aerobia.model.TrackPoint2;
import lv.scada.aerobia.model.TrainingStats;
import lv.scada.aerobia.server.login.LoginLauncher;
import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.server.model.Status;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.WorkoutStreamSingle;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.server.model.responses.LapRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.RetryWrappedException;
import lv.scada.aerobia.util.TrainingUtil;
import lv.scada.aerobia.util.WorkoutWrapperMapper;

public class TrainingObserver extends RepeatingTask {
	private static final String TAG = "Training observer";

	/**
	 * Shared by every pass and read when NonUploadedLocationsTask runs. It moves only in steps of
	 * 100 between 100 and 1000. Example: three successful batches from 100 give 400, and one
	 * failed pass then gives 300.
	 */
	static int batchSize = 100;
	/**
	 * Matches optionally signed integers anywhere in a server message; used to pull out the
	 * indexes of rejected points.
	 */
	private static final Pattern integerPattern = Pattern.compile("-?\\d+");

	public TrainingObserver(Handler handler) {
		super(handler, 0L, 30000L, false);

		AerobiaLog.warn(TAG, "Observer is created");
	}

	private static List<TrackPoint2> loadNonUploadedLocations(long trainingId) {
		return DatabaseHelper.read("Get next non-uploaded locations", new NonUploadedLocationsTask(trainingId));
	}

	/**
	 * Returns every integer in the text in order of appearance; for example "points 12, 15 failed"
	 * gives [12, 15]. Text with no digits gives an empty list.
	 */
	private static List<Integer> parseIndexes(String text) {
		Matcher m = integerPattern.matcher(text);
		List<Integer> list = new ArrayList<Integer>();
		while (m.find()) {
			list.add(Integer.valueOf(m.group()));
		}
		return list;
	}

	private static TrackpointsHolder loadTrackpoints(List<TrackPoint2> items, long startedAt) {
		return DatabaseHelper.read("Get trackpoints", new TrackpointsTask(items, startedAt));
	}

	private static void markLocationsUploaded(List<TrackPoint2> trackPoints) {
		// Sized for one entry per point with load factor 1, so the set never resizes while it is
		// filled.
		Set<Long> locationIds = new HashSet<Long>(trackPoints.size(), 1.0F);
		for (TrackPoint2 item : trackPoints) {
			locationIds.add(item.getRecordId());
		}
		DatabaseHelper.write("Mark locations as uploaded", new MarkLocationsUploadedTask(locationIds));
	}

	private static void removeFailedPoints(List<Trackpoint> trackPoints, int startIdx, String details) {
		List<Integer> listOfPoints = parseIndexes(details);
		// Highest index first, so that each removal leaves the positions still to remove in place.
		Collections.sort(listOfPoints, Collections.reverseOrder());
		for (Integer item : listOfPoints) {
			// Indexes in the message are treated as counting from the start of the training, so
			// the batch offset is subtracted. With startIdx 200, a reported 215 removes list
			// position 15.
			int idx = item.intValue() - startIdx;
			AerobiaLog.info(TAG, "Remove trackpoint with idx " + idx);

			trackPoints.remove(idx);
		}
	}

	/**
	 * createOnServer must run first, because it sets the server id and post id on source that
	 * markStartedOnServer then stores.
	 */
	private static void startTraining(Training source) throws RetryException {
		createOnServer(source);

		markStartedOnServer(source);
	}

	/**
	 * Sends one batch with its start index and the last flag. A failed connection or a failed
	 * status throws RetryException. The exception is a status description containing "Транзакция
	 * не выполнена" (transaction not performed): the points it names are removed and the smaller
	 * batch is sent again recursively with the same start index.
	 */
	private static void uploadPoints(WorkoutWrapper payload, List<Trackpoint> trackPoints, int startIdx, boolean last) throws RetryException {
		Status status = null;
		AerobiaLog.info(TAG, "Uploading points to server size " + trackPoints.size() + ", offset " + startIdx);
		LapRequest lapRequest = AerobiaApplication.getServer().updateWorkoutStream(payload, null, trackPoints, last, startIdx);

		CommonResponse lapResponse = lapRequest.getConnection();
		if (!lapResponse.isSuccess()) {
			throw new RetryException("We have response from server with code " + lapResponse.getCode());
		}

		if (lapRequest.getModel() != null) {
			status = lapRequest.getModel().getInfo();
		}

		if (checkUploadResult(status)) {
			AerobiaLog.info(TAG, "Upload result OK");
		} else {
			String message = ResponseInfo.extractDescription(status);
			AerobiaLog.warn(TAG, "We got problems during upload process " + message);

			if (!message.contains("Транзакция не выполнена")) {
				throw new RetryException(message);
			}

			removeFailedPoints(trackPoints, startIdx, message);
			uploadPoints(payload, trackPoints, startIdx, last);
		}
	}

	/**
	 * The first point's timestamp and parent id give two values. One is the distance before the
	 * batch, divided by 1000 (a stored 2500 becomes 2.5). The other is the count of earlier
	 * locations, which becomes the holder's offset. An empty source gives an empty holder at
	 * offset 0.
	 */
	static TrackpointsHolder buildTrackpoints(SqlDatabase db, List<TrackPoint2> source, long startedAt) {
		TrackpointsHolder trackPoints = null;
		if (source.isEmpty()) {
			trackPoints = new TrackpointsHolder();
		} else {
			TrackPoint2 current = source.get(0);
			long endedAt = current.getTimestamp();
			long beginningId = current.getParentId();
			float distanceBefore = LocationDao.getDistanceBefore(db, beginningId, endedAt) / 1000.f;

			AerobiaLog.info(TAG, "Point wrapper initial distance " + distanceBefore);

			List<Trackpoint> wrappedPoints = WorkoutWrapperMapper.wrapPoints(source, distanceBefore, startedAt);
			int countBefore = LocationDao.countLocationsBefore(db, beginningId, endedAt);

			trackPoints = new TrackpointsHolder(wrappedPoints, countBefore);
		}
		return trackPoints;
	}

	private static TrainingStats loadTrainingResult(long trainingId) {
		return DatabaseHelper.read("Get training result", new TrainingResultTask(trainingId));
	}

	/**
	 * Stores the returned server id and post id on source through setServerId and setPostId. Only a
	 * 401 status stops here; other non-OK statuses still take the returned ids.
	 */
	private static void createOnServer(Training source) throws RetryException {
		AerobiaLog.info(TAG, "Start training on server , trainingId " + source.getId());

		WorkoutWrapper payload = WorkoutWrapperMapper.wrapTraining(source);
		LapRequest lapRequest = AerobiaApplication.getServer().createWorkoutStream(payload, null, null, false);
		CommonResponse lapResponse = lapRequest.getConnection();
		// A failed connection throws before anything is stored, so the next pass again sees a
		// negative server id and retries the create.
		if (!lapResponse.isSuccess()) {
			throw new RetryException("We have response from server with code " + lapResponse.getCode());
		}

		WorkoutStreamSingle loaded = lapRequest.getModel();
		if (loaded != null) {
			checkUploadResult(loaded.getInfo());

			WorkoutWrapper workout = loaded.getWorkout();

			Long newId = Long.valueOf(workout.getId());

			AerobiaLog.warn(TAG, "We got new server Id: " + newId);

			source.setServerId(newId);

			int typeId = workout.getPostId();
			AerobiaLog.info(TAG, "We got new post Id: " + typeId);

			source.setPostId(typeId);

		} else {
			AerobiaLog.error(TAG, "Invalid result");
		}
	}

	private static void markUploaded(long trainingId) {
		DatabaseHelper.write("Mark training as uploaded", new MarkTrainingUploadedTask(trainingId));
	}

	private static void markStartedOnServer(Training source) {
		DatabaseHelper.write("Mark training as started on server", new MarkStartedTask(source));
	}

	private static void updateOnServer(Training source) throws RetryException {
		AerobiaLog.info(TAG, "Update training on server");

		List<TrackPoint2> points = loadNonUploadedLocations(source.getId());

		// Points are sent in batches of up to batchSize points
		// While the training is running and less than 5 points are left we don't push them
		// Points will be send as part of regular finish loop
		if (points.isEmpty() || (points.size() < 5 && source.isRunning())) {
			return;
		}

		WorkoutWrapper payload = WorkoutWrapperMapper.wrapTraining(source);

		// The holder's offset becomes the start index of this batch on the server.
		TrackpointsHolder holder = loadTrackpoints(points, source.getStartedAt());
		uploadPoints(payload, holder.getItems(), holder.getOffset(), false);

		// Points are marked only after the server accepts the batch. If uploadPoints throws, they
		// stay pending and are sent again on a later pass.
		markLocationsUploaded(points);

		increaseBatchSize();

		// Each recursion loads the next batch, with a limit up to 100 larger. It stops when none
		// remain or, on a running training, when fewer than 5 remain. Any RetryException stops it,
		// and batches already accepted stay marked.
		updateOnServer(source);
	}

	private static void finishOnServer(Training source) throws RetryException {
		AerobiaLog.info(TAG, "Finish training on server");

		long trainingId = source.getId();

		TrainingStats stats = loadTrainingResult(trainingId);
		// Until FinishedQuery returns stats, the finish step is skipped and the training stays
		// pending for a later pass.
		if (stats == null) {
			AerobiaLog.warn(TAG, "Training is not fully finished yet");
			return;
		}

		WorkoutWrapper payload = WorkoutWrapperMapper.wrapTrainingWithDetails(source, stats);

		// We send bulk request for remaining non-uploaded points
		// In order to mark training as finished
		List<TrackPoint2> points = loadNonUploadedLocations(trainingId);
		// The read returns at most batchSize points, so isFinal is false only for a full batch.
		// With batchSize 300, 300 points give false and 120 give true.
		boolean isFinal = points.size() < batchSize;

		if (!isFinal) {
			AerobiaLog.error(TAG, "An attempt of finish non-uploaded training");
		}

		TrackpointsHolder holder = loadTrackpoints(points, source.getStartedAt());
		List<Trackpoint> trackPoints = holder.getItems();
		int startIdx = holder.getOffset();

		List<Lap> laps = loadLaps(source);

		LapRequest lapRequest = AerobiaApplication.getServer().updateWorkoutStream(payload, laps, trackPoints, isFinal, startIdx);
		CommonResponse lapResponse = lapRequest.getConnection();
		if (!lapResponse.isSuccess()) {
			throw new RetryException("We have response from server with code " + lapResponse.getCode());
		}

		Status status = null;
		if (lapRequest.getModel() != null) {
			status = lapRequest.getModel().getInfo();
		}

		// A 401 status throws inside checkUploadResult. Any other non-OK status throws here with
		// the server's description.
		if (!checkUploadResult(status)) {
			throw new RetryException(ResponseInfo.extractDescription(status));
		}

		// Only a final request marks the training through MarkTrainingUploadedTask; otherwise
		// finishOnServer runs again.
		if (isFinal) {
			markUploaded(trainingId);
		} else {
			finishOnServer(source);
		}
	}

	/**
	 * Reads the training's stored lap points and maps them into server laps for the finish
	 * request.
	 */
	private static List<Lap> loadLaps(Training source) {
		List<TrackPoint> laps = DatabaseHelper.read("Get laps", new LapsTask(source));
		return WorkoutWrapperMapper.wrapLaps(laps, source);
	}

	/**
	 * Returns true for an OK status and false for other statuses, except code 401. That code
	 * starts a background login and throws RetryException, which ends the current pass.
	 */
	private static boolean checkUploadResult(Status status) throws RetryException {
		if (ResponseInfo.isStatusOk(status)) {
			return true;
		}

		Integer code = ResponseInfo.extractStatusCode(status);
		if (code != null && code == 401) {
			AerobiaLog.warn(TAG, "Wrong authentication code");
			LoginLauncher.loginInBackground();

			throw new RetryException("We have to relogin");
		}

		return false;
	}

	/**
	 * A training already being uploaded wins over the oldest non-uploaded one of the current user;
	 * null when neither exists.
	 */
	static Long findPendingTrainingId(SqlDatabase db) {
		Long trainingId = null;

		long userId = UserContext.getUserId();

		Long first = TrainingDao.getUploadingTrainingId(db, userId);
		if (first != null) {
			AerobiaLog.info(TAG, "We have training currently being uploading " + first);
			trainingId = first;
		} else {
			Long second = TrainingDao.getOldestNonUploadedId(db, userId);
			if (second != null) {
				AerobiaLog.info(TAG, "We have training ready to be uploaded " + second);
				trainingId = second;
			} else {
				AerobiaLog.info(TAG, "We have no training waiting for upload");
			}
		}

		return trainingId;
	}

	/**
	 * Synchronized on the class, so jobs started by separate ticks, or by onCancel, run their
	 * passes one after another.
	 */
	static synchronized void observeTrainings() {
		if (!UserContext.isLoggedIn()) {
			AerobiaLog.info(TAG, "We have no logged user");
			return;
		}

		try {
			// An invalid session only starts a background login and ends the pass; a later tick
			// tries again.
			if (!UserContext.isSessionValid()) {
				AerobiaLog.info(TAG, "User is not authenticated");
				LoginLauncher.loginInBackground();
				return;
			}

			Long trainingId = findBestTrainingId();
			if (trainingId == null) {
				AerobiaLog.info(TAG, "We have no training waiting for upload");
				return;
			}

			boolean hasTrackPoints = true;
			Training source = TrainingUtil.getTraining(trainingId.longValue(), hasTrackPoints);
			boolean running = source.isRunning();
			// A negative server id marks a training not yet created on the server.
			boolean needsStart = source.getServerId().longValue() < 0L;

			if (needsStart) {
				startTraining(source);
			}

			// Runs on every pass, also right after a start, so full batches go out before any
			// finish request.
			updateOnServer(source);

			if (source.hasFinishedAt()) {
				finishOnServer(source);
			}

			// running is read before uploading. A training that was not running and is no longer
			// the pending one lets the same pass go on to the next pending training.
			if (!running && !trainingId.equals(findBestTrainingId())) {
				observeTrainings();
			}
		} catch (RetryWrappedException e) {
			AerobiaLog.error(TAG, e, "No Internet");
			decreaseBatchSize();
		} catch (RetryException e) {
			AerobiaLog.error(TAG, e, "Unknown");
			decreaseBatchSize();
		}
	}

	private static void increaseBatchSize() {
		if (batchSize < 1000) {
			batchSize += 100;
		}
	}

	private static void decreaseBatchSize() {
		if (batchSize > 100) {
			batchSize -= 100;
		}
	}

	/**
	 * observeTrainings calls it again after uploading to see whether the pending training has
	 * changed.
	 */
	private static Long findBestTrainingId() {
		return DatabaseHelper.read("Get best training id", new BestTrainingIdTask());
	}

	/**
	 * onTick never calls scheduleNext. The next tick is scheduled by ObserveCallback once the job
	 * finishes, so ticks wait for the upload to end.
	 */
	@Override
	protected void onTick() {
		new ObserveTask(this, "observe", new ObserveCallback(this)).start();
	}

	@Override
	protected final void onCancel() {
		// Cancelling still starts one more upload pass, with the same listener that calls
		// scheduleNext when the pass ends.
		onTick();
	}
}
