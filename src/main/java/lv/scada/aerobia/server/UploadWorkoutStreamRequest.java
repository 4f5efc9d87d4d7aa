/*
 * Sends a workout's data to the stream addressed by workout.getId() with a PUT to
 * /api/streams/{id}. nextState flattens the workout summary, laps and trackpoints into a UTF-8
 * form body, numbering trackpoints from trackpointOffset. It gzip-compresses that body when it is
 * longer than AndroidHttpClient.DEFAULT_SYNC_MIN_GZIP_BYTES. The reply is parsed by a LapProvider
 * into a WorkoutStreamSingle and, like an encoding failure, mapped into a retry state by
 * ServerClient.mapStatus. workout must not be null; null laps or trackpoints are left out.
 */
package lv.scada.aerobia.server;

import android.net.http.AndroidHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.Lap;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.WorkoutStreamSingle;
import lv.scada.aerobia.server.model.WorkoutWrapper;
import lv.scada.aerobia.server.model.responses.LapProvider;
import lv.scada.aerobia.server.model.responses.LapRequest;
import lv.scada.aerobia.server.request2.PutRequest;
import lv.scada.aerobia.server.response2.CommonResponse;
import lv.scada.aerobia.server.response2.ModelResponse;
import lv.scada.aerobia.util.DateUtils;
import lv.scada.aerobia.util.QueryBuilder;
import lv.scada.aerobia.util.RetryState;
import lv.scada.aerobia.util.RetryException;
import lv.scada.aerobia.util.Strings;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

class UploadWorkoutStreamRequest extends ServerRequest<LapRequest> {

	/**
	 * Source of URL, language, token and execution; the client argument only reaches super.
	 */
	final ServerClient server;
	private final WorkoutWrapper workout;
	private final List<Lap> laps;
	private final List<Trackpoint> trackpoints;
	private final boolean complete;
	/**
	 * Index given to this list's first trackpoint; it is added to each list position to form the
	 * trackpoints[...] keys.
	 */
	private final int trackpointOffset;

	UploadWorkoutStreamRequest(ServerClient server, ServerClient client, WorkoutWrapper workout, List<Lap> laps, List<Trackpoint> trackpoints, boolean complete, int trackpointOffset) {
		super(client);
		this.server = server;
		this.workout = workout;
		this.laps = laps;
		this.trackpoints = trackpoints;
		this.complete = complete;
		this.trackpointOffset = trackpointOffset;
	}

	@Override
	public RetryState<LapRequest, ErrorType> nextState() throws RetryException {
		RetryState<LapRequest, ErrorType> result;

		// The workout id becomes the last path segment, so workout is dereferenced before any body
		// is built.
		final QueryBuilder builder = new QueryBuilder(server.serverUrl + server.getLanguage() + "/api/streams/" + workout.getId());
		if (server.getToken() != null) {
			builder.appendParam("authentication_token=" + server.getToken());
		}
		else {
			AerobiaLog.warn("Server", "Authentication token is null");
		}
		// PUT against the id-specific streams path, where UploadWorkoutRequest uses POST on the
		// bare path.
		final PutRequest request = new PutRequest(builder.toString());

		try {
			ServerClient.addCommonHeaders(request, server.getLanguage(), true, true);

			// 9 values per lap, 10 per trackpoint, 17 workout fields
			final int lapParams = (laps == null ? 0 : 9 * laps.size()) + 17;
			final int trackpointParams = trackpoints == null ? 0 : 10 * trackpoints.size();
			// Capacity is only a hint computed from the list sizes; trackpointOffset does not
			// affect it.
			final List<NameValuePair> params = new ArrayList<NameValuePair>(lapParams + trackpointParams);

			params.add(new BasicNameValuePair("workout[name]", workout.getName()));
			params.add(new BasicNameValuePair("workout[sport_id]", String.valueOf(workout.getSportId())));
			params.add(new BasicNameValuePair("workout[start_at]", DateUtils.format(workout.getStartAt())));
			params.add(new BasicNameValuePair("workout[distance]", Strings.formatFloat(workout.getDistance())));
			// duration and, below, max_speed are converted with String.valueOf, not with
			// Strings.formatFloat as in UploadWorkoutRequest, so their text can differ between the
			// POST and PUT uploads.
			params.add(new BasicNameValuePair("workout[duration]", String.valueOf(workout.getDuration())));
			params.add(new BasicNameValuePair("workout[total_time_in_seconds]", String.valueOf(workout.getTotalTimeInSeconds())));
			params.add(new BasicNameValuePair("workout[average_heart_rate]", String.valueOf(workout.getAverageHeartRate())));
			params.add(new BasicNameValuePair("workout[maximum_heart_rate]", String.valueOf(workout.getMaximumHeartRate())));
			params.add(new BasicNameValuePair("workout[notes]", workout.getNotes()));
			params.add(new BasicNameValuePair("workout[max_speed]", String.valueOf(workout.getMaxSpeed())));
			params.add(new BasicNameValuePair("workout[average_speed]", Strings.formatFloat(workout.getAverageSpeed())));
			params.add(new BasicNameValuePair("workout[altitude_min]", Strings.formatFloat(workout.getAltitudeMin())));
			params.add(new BasicNameValuePair("workout[altitude_max]", Strings.formatFloat(workout.getAltitudeMax())));
			params.add(new BasicNameValuePair("workout[elevation_ascent]", Strings.formatFloat(workout.getElevationAscent())));
			params.add(new BasicNameValuePair("workout[elevation_descent]", Strings.formatFloat(workout.getElevationDescent())));
			params.add(new BasicNameValuePair("workout[calories]", String.valueOf(workout.getCalories())));
			params.add(new BasicNameValuePair("workout[source_name]", String.valueOf(workout.getSourceName())));
			// Sent as true or false from the constructor flag.
			params.add(new BasicNameValuePair("workout[complete]", String.valueOf(this.complete)));

			// Lap keys start at laps[0] whatever trackpointOffset is; only trackpoint keys are
			// shifted.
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

			if (trackpoints != null) {
				for (int i = 0; i < trackpoints.size(); i++) {
					final Trackpoint point = trackpoints.get(i);
					// trackpoint indexes continue after those already sent
					final int z = trackpointOffset + i;
					// Example: a trackpointOffset of 500 and a list of 3 points produce keys
					// trackpoints[500] to trackpoints[502], each with ten fields.
					params.add(new BasicNameValuePair("trackpoints[" + z + "][latitude]", Strings.formatFloat(point.getLatitude())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][longitude]", Strings.formatFloat(point.getLongitude())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][time]", DateUtils.format(point.getTime())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][elevation]", Strings.formatFloat(point.getElevation())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][altitude]", Strings.formatFloat(point.getAltitude())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][distance]", Strings.formatFloat(point.getDistance())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][heart_rate]", String.valueOf(point.getHeartRate())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][speed]", Strings.formatFloat(point.getSpeed())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][total_time_in_seconds]", String.valueOf(point.getTotalTimeInSeconds())));
					params.add(new BasicNameValuePair("trackpoints[" + z + "][segment]", String.valueOf(point.getSegment())));
				}
			}
			// UTF-8 form encoding; the constructor may throw UnsupportedEncodingException, which
			// is caught at the end of the method.
			final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");

			// large bodies are sent gzip-compressed, falling back to plain on failure
			if (entity.getContentLength() > AndroidHttpClient.DEFAULT_SYNC_MIN_GZIP_BYTES) {
				// Only bodies strictly longer than the threshold reach this branch; a body exactly
				// at the threshold is sent plain.
				try {
					final ByteArrayOutputStream out = new ByteArrayOutputStream();
					// The whole compressed body is buffered in memory, because the form entity is
					// written through the gzip stream into a ByteArrayOutputStream.
					OutputStream gzipped = new GZIPOutputStream(out);
					entity.writeTo(gzipped);
					// Closing the gzip stream writes its remaining data and trailer; calling
					// toByteArray before this would give an incomplete gzip body.
					gzipped.close();

					final ByteArrayEntity compressed = new ByteArrayEntity(out.toByteArray());
					// Content-Encoding is marked both on the entity and as an explicit request
					// header.
					compressed.setContentEncoding("gzip");
					request.addHeader("Content-Encoding", "gzip");
					request.setEntity(compressed);

					if (AerobiaLog.isInfoEnabled()) AerobiaLog.info("Server", "Sending compressed data");
				}
				catch (IOException e) {
                    // On a write failure the uncompressed form entity is sent instead. The gzip
                    // header is added only after a successful write, so it is absent here.
                    request.setEntity(entity);
				}
			}
			else {
                // Bodies at or below the threshold are sent as plain form data.
                request.setEntity(entity);
			}

			final LapProvider provider = new LapProvider();
			// No cache listener is passed; the provider's produce() is read after execution
			// returns.
			final CommonResponse response = server.executeForResult(request, provider, null);
			final WorkoutStreamSingle streams = provider.produce();
			result = ServerClient.mapStatus(new LapRequest(response, streams));
		}
		catch (UnsupportedEncodingException e) {
			// The encoding failure is logged and wrapped in a ModelResponse with null streams, so
			// a mapped state is returned instead of an exception.
			AerobiaLog.error("Server", e, "Entity");
			final ModelResponse response = new ModelResponse(e);
			result = ServerClient.mapStatus(new LapRequest(response, null));
		}

		return result;
	}
}
