/*
 * Background job that replays a GPX file. It flattens the points of all segments into one list and
 * sends each point to the PointListener as an android Location, sleeping between points to follow
 * the recorded pace scaled by speed. Its TaskProgress serves as both the progress value and the
 * stop flag.
 */
package lv.scada.aerobia.gpx;

import android.location.Location;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.concurrent.job.BackgroundJob;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.context.TaskProgress;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.GpxTrackPoint;
import lv.scada.aerobia.server.model.GpxTrackSeq;
import lv.scada.aerobia.server.response2.ResponseException;
import lv.scada.aerobia.util.TinyCalendar;

class PlayerTask extends BackgroundJob
{
	private final File file;
	private final TaskProgress progress = new TaskProgress();
	private final PointListener pointListener;
	private final float speed;

	public PlayerTask(final PointListener listener, final File f,
			final float speed, final JobListener<Void> callback)
	{
		super("GPX Player", callback);
		pointListener = listener;
		file = f;
		this.speed = speed;
	}

	protected Void executeJob(final Tracker tracker)
	{
		try
		{
			final List<GpxTrackSeq> sequences = GpxPlayer.readGpx(file)
					.getTrkSeqs();
			AerobiaLog.warn("GPXPlayer", "start");
			final List<GpxTrackPoint> points = new ArrayList<GpxTrackPoint>();
			for (final GpxTrackSeq trkSeq : sequences)
			{
				for (final GpxTrackPoint pt : trkSeq.getTrkPoints())
				{
					points.add(pt);
				}
			}

			Long time = null;
			// The loop ends early once the tracker is activated, which is what GpxPlayer.stop
			// does.
			for (int i = 0; i < points.size() && !tracker.isActive(); i++)
			{
				final GpxTrackPoint point = points.get(i);
				// Integer percentage, set before the point is sent. For example, point 5 of 20
				// gives 25, and the last point gives at most 99.
				tracker.setValue(i * 100 / points.size());

				final TinyCalendar pointTime = point.getTime();
				if (pointTime != null)
				{
					if (time != null)
					{
						// The wait is the recorded gap divided by speed: points 2000 ms apart at
						// speed 2 wait 1000 ms. The first timed point, or one after an untimed
						// point, waits nothing. An interrupt cuts the wait short but does not stop
						// playback.
						long inc = (long) ((pointTime.getMillis() - time) / speed);
						try
						{
							Thread.sleep(inc);
						}
						catch (final InterruptedException ignr)
						{
						}
					}
					time = pointTime.getMillis();
				}
				else
				{
					try
					{
						// An untimed point waits one second scaled by speed, for example 250 ms at
						// speed 4. It also resets time, so the next timed point is sent without
						// delay.
						Thread.sleep((long) (1000 / speed));
					}
					catch (InterruptedException ignored)
					{
					}
					time = null;
				}
				final Location location = new Location("GPXPlayer");
				// Accuracy is fixed at 5 m, and no time or speed is set on the location.
				location.setAccuracy(5);
				location.setLatitude(point.getLatitude());
				location.setLongitude(point.getLongitude());
				location.setAltitude(point.getElevation());
				pointListener.onLocation(location);
			}
		}
		catch (final ResponseException ex)
		{
			// Read and parse failures are only logged, and the job still returns null.
			AerobiaLog.error("GPXPlayer", ex, "GPX");
		}
		catch (final IOException ex)
		{
			AerobiaLog.error("GPXPlayer", ex, "GPX");
		}

		AerobiaLog.warn("GPXPlayer", "finish");
		return null;
	}

	@Override
	public Tracker createTracker()
	{
		return getProgress();
	}

	@Override
	protected Object compute(final Tracker tracker)
	{
		return executeJob(tracker);
	}

	public TaskProgress getProgress()
	{
		return progress;
	}

	public File getFile()
	{
		return file;
	}
}
