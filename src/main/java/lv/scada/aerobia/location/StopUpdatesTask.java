/*
 * Timer task that unsubscribes LocationFinder's provider listener; LocationFinder.start schedules
 * it 1500 ms after requesting updates.
 */
package lv.scada.aerobia.location;

import java.util.TimerTask;

class StopUpdatesTask extends TimerTask
{
	@Override
	public void run()
	{
		LocationFinder.locationManager.removeUpdates(LocationFinder.listener);
	}
}
