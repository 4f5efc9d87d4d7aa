/*
 * Job listener for GoogleCellLookup. It logs a failed job, a missing result, or a result that
 * carries an error message. Otherwise it reports the looked-up coordinates through
 * CellLocationFinder.reportLocation.
 */
package lv.scada.aerobia.location;

import android.text.TextUtils;

import lv.scada.aerobia.concurrent.job.JobListener;
import lv.scada.aerobia.concurrent.job.JobResult;
import lv.scada.aerobia.concurrent.job.JobStatus;
import lv.scada.aerobia.log.AerobiaLog;

class CellLocationCallback implements JobListener<CellLocationResult>
{
	@Override
	public void onStart()
	{
	}

	@Override
	public void onFinish(final JobResult<CellLocationResult> result)
	{
		final CellLocationResult cellResult = result.getData();
		// A non-Ok status and a null result are logged with the same message, so the cause is not
		// recorded here.
		if (result.getStatus() != JobStatus.Ok || cellResult == null)
		{
			AerobiaLog.error("CellIdLocationFinder", "Unknown error");
		}
		else if (!TextUtils.isEmpty(cellResult.getError()))
		{
			AerobiaLog.error("CellIdLocationFinder", cellResult.getError());
		}
		else
		{
			CellLocationFinder.reportLocation(cellResult.getLatitude(),
					cellResult.getLongitude(), cellResult.getSource());
		}
	}
}
