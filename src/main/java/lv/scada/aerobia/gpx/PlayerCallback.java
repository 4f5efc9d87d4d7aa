/*
 * Job listener that clears its GpxPlayer's player under the shared lock when playback finishes, so
 * the next start can launch a new task.
 */
package lv.scada.aerobia.gpx;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;

class PlayerCallback implements JobListener<Void>
{
	final GpxPlayer owner;

	PlayerCallback(final GpxPlayer player)
	{
		owner = player;
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onFinish(final JobResult<Void> result)
	{
		synchronized (owner.lock)
		{
			owner.player = null;
		}
	}
}
