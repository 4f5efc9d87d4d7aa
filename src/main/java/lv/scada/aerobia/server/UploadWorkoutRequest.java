/*
 * Uploads a workout with its laps and trackpoints to /api/streams in one POST. nextState flattens
 * the summary fields, laps and trackpoints into a UTF-8 form body with bracketed keys and sends it
 * through server. The reply is parsed by a LapProvider into a WorkoutStreamSingle. That result, or
 * an encoding failure wrapped in a ModelResponse, is mapped into a retry state by
 * ServerClient.mapStatus. laps and trackpoints may be null and are then left out. workout must not
 * be null, because its getters are read unconditionally.
 */
package lv.scada.aerobia.server;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.WorkoutStreamSingle;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.server.model.responses.LapProvider;
import lv.scada.aerobia.server.model.responses.LapRequest;
import lv.scada.aerobia.server.request2.PostRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.util.DateUtils;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.Strings;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class UploadWorkoutRequest extends ServerRequest<LapRequest> {

	/**
	 * Supplies URL, language, token and execution; the client argument only reaches super.
	 */
	final ServerClient server;
	private final List<Lap> laps;
	private final List<Trackpoint> trackpoints;
	private final WorkoutWrapper workout;
	/**
	 * Sent as workout[complete], as the text true or false.
	 */
	private final boolean complete;

	UploadWorkoutRequest(ServerClient server, ServerClient client, List<Lap> laps, List<Trackpoint> trackpoints, WorkoutWrapper workout, boolean complete) {
		super(client);
		this.server = server;
		this.laps = laps;
		this.trackpoints = trackpoints;
		this.workout = workout;
		this.complete = complete;
	}

	@Override
	public RetryState<LapRequest, ErrorType> nextState() throws RetryException {
		RetryState<LapRequest, ErrorType> result;

		// The path has no workout id, in contrast to UploadWorkoutStreamRequest, which appends
		// workout.getId() and uses PUT.
		final QueryBuilder builder = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/streams");
		if (server.getToken() != null) {
			builder.appendParam("authentication_token=" + server.getToken());
		}
		else {
			AerobiaLog.warn("Server", "Authentication token is null");
		}
		final PostRequest request = new PostRequest(builder.toString());

		try {
			ServerClient.addCommonHeaders(request, server.getLanguage(), true, true);

			// 9 values per lap, 10 per trackpoint, 17 workout fields
			final int lapParams = (laps == null ? 0 : 9 * laps.size()) + 17;
			// This is only the initial list capacity; the ArrayList grows if more pairs are added.
			// Example: 2 laps and 100 trackpoints give (9*2 + 17) + 10*100 = 1035.
			final int trackpointParams = trackpoints == null ? 0 : 10 * trackpoints.size();
			final List<NameValuePair> params = new ArrayList<NameValuePair>(lapParams + trackpointParams);

			// Workout fields come first. Float values go through Strings.formatFloat, dates
			// through DateUtils.format and counts through String.valueOf; name and notes are
			// passed unconverted.
			params.add(new BasicNameValuePair("workout[name]", workout.getName()));
			params.add(new BasicNameValuePair("workout[sport_id]", String.valueOf(workout.getSportId())));
			params.add(new BasicNameValuePair("workout[start_at]", DateUtils.format(workout.getStartAt())));
			params.add(new BasicNameValuePair("workout[distance]", Strings.formatFloat(workout.getDistance())));
			params.add(new BasicNameValuePair("workout[duration]", Strings.formatFloat(workout.getDuration())));
			params.add(new BasicNameValuePair("workout[total_time_in_seconds]", String.valueOf(workout.getTotalTimeInSeconds())));
			params.add(new BasicNameValuePair("workout[average_heart_rate]", String.valueOf(workout.getAverageHeartRate())));
			params.add(new BasicNameValuePair("workout[maximum_heart_rate]", String.valueOf(workout.getMaximumHeartRate())));
			params.add(new BasicNameValuePair("workout[notes]", workout.getNotes()));
			params.add(new BasicNameValuePair("workout[max_speed]", Strings.formatFloat(workout.getMaxSpeed())));
			params.add(new BasicNameValuePair("workout[average_speed]", Strings.formatFloat(workout.getAverageSpeed())));
			params.add(new BasicNameValuePair("workout[altitude_min]", Strings.formatFloat(workout.getAltitudeMin())));
			params.add(new BasicNameValuePair("workout[altitude_max]", Strings.formatFloat(workout.getAltitudeMax())));
			params.add(new BasicNameValuePair("workout[elevation_ascent]", Strings.formatFloat(workout.getElevationAscent())));
			params.add(new BasicNameValuePair("workout[elevation_descent]", Strings.formatFloat(workout.getElevationDescent())));
			params.add(new BasicNameValuePair("workout[calories]", String.valueOf(workout.getCalories())));
			// String.valueOf turns a null source name into the text null rather than leaving the
			// value empty.
			params.add(new BasicNameValuePair("workout[source_name]", String.valueOf(workout.getSourceName())));
			// Taken from the constructor flag, not from the workout.
			params.add(new BasicNameValuePair("workout[complete]", String.valueOf(complete)));

			// Lap keys use the list position, so laps[0] is the first lap, and each lap
			// contributes nine pairs.
			if (laps != null) {
				for (int i = 0; i < laps.size(); i++) {
					final Lap lap = laps.get(i);
					params.add(new BasicNameValuePair("laps[" + i + "][latitude]", Strings.formatFloat(lap.getLatitude())));
					params.add(new BasicNameValuePair("laps[" + i + "][longitude]", Strings.formatFloat(lap.getLongitude())));
					params.add(new BasicNameValuePair("laps[" + i + "][time]", DateUtils.format(lap.getTime())));
					params.add(new BasicNameValuePair("laps[" + i + "][time_in_seconds]", String.valueOf(lap.getTimeInSeconds())));
					params.add(new BasicNameValuePair("laps[" + i + "][total_time_in_seconds]", String.valueOf(lap.getTotalTimeInSeconds())));
					params.add(new BasicNameValuePair("laps[" + i + "][distance]", Strings.formatFloat(lap.getDistance())));
					params.add(new BasicNameValuePair("laps[" + i + "][max_speed]", Strings.formatFloat(lap.getMaxSpeed())));
					params.add(new BasicNameValuePair("laps[" + i + "][average_heart_rate]", String.valueOf(lap.getAverageHeartRate())));
					params.add(new BasicNameValuePair("laps[" + i + "][maximum_heart_rate]", String.valueOf(lap.getMaximumHeartRate())));
				}
			}

			// Trackpoints are also indexed from 0 in list order, giving trackpoints[0][latitude]
			// and so on, with ten pairs per point.
			if (trackpoints != null) {
				for (int i = 0; i < trackpoints.size(); i++) {
					final Trackpoint point = trackpoints.get(i);
					params.add(new BasicNameValuePair("trackpoints[" + i + "][latitude]", Strings.formatFloat(point.getLatitude())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][longitude]", Strings.formatFloat(point.getLongitude())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][time]", DateUtils.format(point.getTime())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][elevation]", Strings.formatFloat(point.getElevation())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][altitude]", Strings.formatFloat(point.getAltitude())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][distance]", Strings.formatFloat(point.getDistance())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][heart_rate]", String.valueOf(point.getHeartRate())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][speed]", Strings.formatFloat(point.getSpeed())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][total_time_in_seconds]", String.valueOf(point.getTotalTimeInSeconds())));
					params.add(new BasicNameValuePair("trackpoints[" + i + "][segment]", String.valueOf(point.getSegment())));
				}
			}
			// All pairs are URL-encoded as UTF-8; the constructor declares
			// UnsupportedEncodingException, which is handled below.
			final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");

			request.setEntity(entity);

			final LapProvider provider = new LapProvider();
			// No cache listener is passed. produce() is read after execution to get the parsed
			// streams, which go into the LapRequest together with the raw response.
			final CommonResponse response = server.executeForResult(request, provider, null);
			final WorkoutStreamSingle streams = provider.produce();
			result = ServerClient.mapStatus(new LapRequest(response, streams));
		}
		catch (UnsupportedEncodingException e) {
			// The encoding failure is logged and wrapped in a ModelResponse with null streams, so
			// the caller receives a mapped retry state instead of an exception.
			AerobiaLog.error("Server", e, "Entity");
			final ModelResponse response = new ModelResponse(e);
			result = ServerClient.mapStatus(new LapRequest(response, null));
		}

		return result;
	}
}
