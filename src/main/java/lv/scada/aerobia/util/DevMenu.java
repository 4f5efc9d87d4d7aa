/*
 * Shows a developer dialog whose items depend on the GPX player state, and hands each click to
 * DevMenuClickListener, which acts on the index of the chosen item.
 */
package lv.scada.aerobia.util;

import android.app.AlertDialog;
import android.content.Context;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.gpx.GpxPlayer;

public class DevMenu {

	public static void show2(Context context) {
		final GpxPlayer player = AerobiaApplication.getGpxPlayer();
		String[] options;
		// The first five items are shared. A sixth item, "Play GPX" or a stop entry with the file
		// name and progress, is listed only when a player exists, so case 5 in the listener never
		// sees a null player.
		if (player == null) {
			options = new String[] { "UI type: " + AerobiaApplication.mode, "Open training view", "Restart", "Open log",
					"Dump DB" };
		} else if (player.getFile() == null) {
			options = new String[] { "UI type: " + AerobiaApplication.mode, "Open training view", "Restart", "Open log",
					"Dump DB", "Play GPX" };
		} else {
			options = new String[] { "UI type: " + AerobiaApplication.mode, "Open training view", "Restart", "Open log",
					"Dump DB", "Stop GPX (" + player.getFile().getName() + " " + player.getProgress() + "%)" };
		}
		AlertDialog menu = new AlertDialog.Builder(context)
				.setTitle("Dev mode")
				.setSingleChoiceItems(options, -1, new DevMenuClickListener(context, player))
				.setNegativeButton(android.R.string.cancel, new DevCancelListener())
				.create();
		menu.show();
	}
}
