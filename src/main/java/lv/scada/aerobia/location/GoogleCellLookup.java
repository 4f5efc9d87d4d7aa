/*
 * Background job that resolves a GSM cell ID and location area code to coordinates. It POSTs a
 * binary request to a Google HTTP endpoint and reads a binary reply. Success gives a
 * CellLocationResult with coordinates, and a nonzero reply code gives one with an error message.
 * I/O failures surface as ExecutionException. The listener given to the constructor is passed on
 * to BackgroundJob.
 */
package lv.scada.aerobia.location;

import android.telephony.gsm.GsmCellLocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import lv.scada.aerobia.concurrent.job.BackgroundJob;
import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.context.Tracker;
import lv.scada.aerobia.http.ConnectionFactory;
import lv.scada.aerobia.http.HttpMethod;
import lv.scada.aerobia.log.AerobiaLog;

class GoogleCellLookup extends BackgroundJob
{
	private GsmCellLocation cellLocation;

	public GoogleCellLookup(final GsmCellLocation cellLocation,
			final JobListener<CellLocationResult> listener)
	{
		super("Google Connect", listener);
		this.cellLocation = cellLocation;
	}

	/**
	 * Writes big-endian fields and length-prefixed modified UTF-8 strings in a fixed order through
	 * DataOutputStream. The cell and area code sit among constant fields, so the layout must keep
	 * its order. Closing the stream also closes the connection's output stream, which ends the
	 * request body before the reply is read.
	 */
	private static void writeRequest(final OutputStream connection,
			final int cid, final int lac) throws IOException
	{
		final DataOutputStream dos = new DataOutputStream(connection);
		dos.writeShort(21);
		dos.writeLong(0);
		dos.writeUTF("en");
		dos.writeUTF("Android");
		dos.writeUTF("1.0");
		dos.writeUTF("Web");
		dos.writeByte(27);

		dos.writeInt(0);
		dos.writeInt(0);
		dos.writeInt(3);

		dos.writeUTF("");

		dos.writeInt(cid);
		dos.writeInt(lac);
		dos.writeInt(0);
		dos.writeInt(0);
		dos.writeInt(0);
		dos.writeInt(0);

		dos.flush();
		dos.close();
	}

	protected CellLocationResult executeJob(final Tracker fakeTracker)
			throws ExecutionException
	{
		HttpURLConnection connection = null;
		try
		{
			AerobiaLog
					.info("CellIdLocationFinder", "Going to send cellId to google");
			connection = ConnectionFactory.createConnection(new URL(
					"http://www.google.com/glm/mmap"), HttpMethod.POST);
			writeRequest(connection.getOutputStream(), cellLocation.getCid(),
					cellLocation.getLac());
			DataInputStream dis = null;
			try
			{
				dis = new DataInputStream(connection.getInputStream());
				// skip the response header
				dis.readShort();
				dis.readByte();

				// Only code 0 is followed by coordinates. Any other code is returned as an error
				// result without reading further.
				final int code = dis.readInt();
				if (code == 0)
				{
					// Coordinates arrive as integer millionths of a degree; for example, 56950000
					// becomes 56.95.
					final float latitude = dis.readInt() / 1000000f;
					final float longitude = dis.readInt() / 1000000f;

					AerobiaLog.info("CellIdLocationFinder",
							"Wow, we got response from google");
					return new CellLocationResult(latitude, longitude,
							"GSM cell ID");
				}
				else
				{
					return new CellLocationResult("Invalid code: " + code);
				}
			}
			finally
			{
				if (dis != null)
				{
					dis.close();
				}
			}
		}
		catch (final IOException e)
		{
			AerobiaLog.error("CellIdLocationFinder", "Error connectiong to google "
					+ e);
			// Wrapping the error in ExecutionException makes the job fail instead of returning an
			// error result.
			throw new ExecutionException(e);
		}
		finally
		{
			// Runs on every path, including after an error result and after the exception.
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	@Override
	public Tracker createTracker()
	{
		// This job reports no progress, and executeJob ignores its tracker argument.
		return null;
	}

	@Override
	protected Object compute(final Tracker tracker) throws ExecutionException
	{
		return executeJob(tracker);
	}
}
