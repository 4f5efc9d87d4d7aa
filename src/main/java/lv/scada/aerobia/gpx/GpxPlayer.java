/*
 * Reads, writes, lists and replays GPX tracks; replay feeds recorded points to a PointListener at
 * the recorded pace. The static methods parse a file into a GpxWrapper, build one from Trackpoint
 * lists, and write a wrapper as GPX 1.1 XML into the app's gpx directory. An instance runs at most
 * one PlayerTask at a time. start creates the task only when none is set, stop signals it through
 * its TaskProgress, and PlayerCallback clears the field when the job ends, all under the shared
 * lock.
 */
package lv.scada.aerobia.gpx;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.GpxTrackPoint;
import lv.scada.aerobia.server.model.GpxTrackSeq;
import lv.scada.aerobia.server.model.GpxWrapper;
import lv.scada.aerobia.server.model.Trackpoint;
import lv.scada.aerobia.server.model.responses.WorkoutDetailProvider;
import lv.scada.aerobia.server.response2.ResponseException;
import lv.scada.aerobia.util.Strings;
import lv.scada.aerobia.util.DateUtils;

public class GpxPlayer
{
	/**
	 * Running playback job, or null when idle. It is set by start and cleared by
	 * PlayerCallback.onFinish, both under lock.
	 */
	PlayerTask player;
	/**
	 * Package-visible so that PlayerCallback synchronizes on the same monitor when it clears
	 * player.
	 */
	final Object lock = new Object();
	private final PointListener listener;

	public GpxPlayer(final PointListener pointListener)
	{
		listener = pointListener;
	}

	/**
	 * Parses the buffered file as UTF-8 through WorkoutDetailProvider. The stream is closed on
	 * every path, and a failed close is ignored so it cannot hide the parse result or exception.
	 */
	public static GpxWrapper readGpx(final File f) throws FileNotFoundException,
			ResponseException
	{
		AerobiaLog.warn("GPXPlayer", "Read GPX: " + f.getAbsolutePath());
		InputStream stream = null;
		try
		{
			stream = new BufferedInputStream(new FileInputStream(f));
			final WorkoutDetailProvider prov = new WorkoutDetailProvider();
			prov.parse(stream, Strings.UTF8);

			return prov.produce();
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (final IOException ignr)
				{
				}
			}
		}
	}

	/**
	 * Create {@link GpxWrapper} object from list of {@link Trackpoint} objects
	 * 
	 * @param points
	 *            {@link Trackpoint} object collection
	 * @return {@link GpxWrapper} holding a single track segment
	 */
	public static GpxWrapper fromPoints(final List<Trackpoint> points)
	{
		final GpxWrapper resp = new GpxWrapper();

		GpxTrackSeq trkSeq = new GpxTrackSeq();

		// Copies elevation, latitude, longitude and time of each point, in input order, into one
		// segment. An empty list gives a wrapper with one empty segment.
		List<GpxTrackPoint> trackPoints = new ArrayList<GpxTrackPoint>(
				points.size());

		GpxTrackPoint gpxTrackPointData;
		for (final Trackpoint point : points)
		{
			gpxTrackPointData = new GpxTrackPoint();

			gpxTrackPointData.setElevation(point.getElevation());
			gpxTrackPointData.setLatitude(point.getLatitude());
			gpxTrackPointData.setLongitude(point.getLongitude());
			gpxTrackPointData.setTime(point.getTime());

			trackPoints.add(gpxTrackPointData);
		}

		trkSeq.setTrkPoints(trackPoints);
		resp.setTrkSeqs(Collections.singletonList(trkSeq));

		return resp;
	}

	/**
	 * Writes empty metadata and track names, then one trkseg per sequence inside a single trk.
	 */
	public static void writeGpx(final File f, final GpxWrapper wrapper)
			throws FileNotFoundException, UnsupportedEncodingException
	{
		AerobiaLog.warn("GPXPlayer", "Write GPX: " + f.getAbsolutePath());

		PrintWriter writer = null;
		try
		{
			// The FileOutputStream opens in append mode, so any existing content of f is kept and
			// the new document follows it.
			writer = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(f, true),
							"UTF-8")));

			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.println("<gpx version=\"1.1\" creator=\"Aerobia\" xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:topografix=\"http://www.topografix.com/GPX/Private/TopoGrafix/0/1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.topografix.com/GPX/Private/TopoGrafix/0/1 http://www.topografix.com/GPX/Private/TopoGrafix/0/1/topografix.xsd\">");

			writer.println("<metadata>");
			writer.println("<name><![CDATA[]]></name>");
			writer.println("<desc><![CDATA[]]></desc>");
			writer.println("</metadata>");

			writer.println("<trk>");
			writer.println("<name><![CDATA[]]></name>");
			writer.println("<desc><![CDATA[]]></desc>");
			writer.println("<type><![CDATA[]]></type>");
			writer.println("<extensions><topografix:color>c0c0c0</topografix:color></extensions>");

			for (final GpxTrackSeq trkSeq : wrapper.getTrkSeqs())
			{
				writer.println("<trkseg>");

				for (final GpxTrackPoint point : trkSeq.getTrkPoints())
				{
					writer.println("<trkpt lat=\""
							+ Strings.formatFloat(point.getLatitude())
							+ "\" lon=\""
							+ Strings.formatFloat(point.getLongitude()) + "\">");

					writer.println("<ele>" + Strings.formatFloat(point.getElevation())
							+ "</ele>");
					// A point without a timestamp gets no time element, but elevation is always
					// written.
					if (null != point.getTime())
					{
						writer.println("<time>" + DateUtils.format(point.getTime())
								+ "</time>");
					}

					writer.println("</trkpt>");
				}
				writer.println("</trkseg>");
			}

			writer.println("</trk>");
			writer.println("</gpx>");
		}
		finally
		{
			if (writer != null)
			{
				writer.close();
			}
		}
	}

	public static void saveGpx(final GpxWrapper out)
			throws FileNotFoundException, UnsupportedEncodingException
	{
		final File path = gpxDirectory();
		// The file is named after the current epoch milliseconds, so saves made in different
		// milliseconds get distinct names.
		final File f = new File(path, System.currentTimeMillis() + ".gpx");
		writeGpx(f, out);
	}

	public static List<File> listGpxFiles()
	{
		final List<File> res = new ArrayList<File>();
		// Creates the gpx directory on first use, and returns an empty list if it is missing and
		// cannot be made. Only names ending in .gpx are kept, in listFiles order.
		if (gpxDirectory().exists() || gpxDirectory().mkdirs())
		{
			for (File f : gpxDirectory().listFiles())
			{
				if (f.getName().endsWith(".gpx"))
				{
					res.add(f);
				}
			}
		}
		return res;
	}

	private static File gpxDirectory()
	{
		return new File(AerobiaApplication.getAerobiaDirectory(), "gpx");
	}

	public void stop()
	{
		synchronized (lock)
		{
			if (player != null)
			{
				// Activates the TaskProgress that PlayerTask hands out as its tracker. The
				// playback loop stops before its next point once the tracker reports active. If no
				// task is running, nothing happens.
				player.getProgress().activate();
			}
		}
	}

	public void start(final File f, final float speed)
	{
		synchronized (lock)
		{
			// A call while a task runs is ignored, even with another file or speed. The callback
			// later resets player so that a new start can run.
			if (player == null)
			{
				player = new PlayerTask(listener, f, speed, new PlayerCallback(this));
				player.start();
			}
		}
	}

	public File getFile()
	{
		synchronized (lock)
		{
			return player != null ? player.getFile() : null;
		}
	}

	public int getProgress()
	{
		synchronized (lock)
		{
			// Percentage of points already sent by the running task, or 0 when none runs.
			return player != null ? player.getProgress().getValue() : 0;
		}
	}
}
