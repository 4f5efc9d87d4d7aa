/*
 * Starts the picked GPX file on the player, passing 1.0f, then closes the chooser. The index
 * points into the same file list the adapter shows.
 */
package lv.scada.aerobia.util;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

import lv.scada.aerobia.gpx.GpxPlayer;

class GpxFileSelectListener implements DialogInterface.OnClickListener {
	final DevMenuClickListener owner;

	private final GpxPlayer player;

	private final List<File> files;

	GpxFileSelectListener(DevMenuClickListener owner, GpxPlayer player, List<File> files) {
		this.owner = owner;
		this.player = player;
		this.files = files;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		player.start(files.get(which), 1.0f);
		dialog.dismiss();
	}
}
