/*
 * Runs the dev menu action chosen by item index and builds the follow-up dialogs, passing itself
 * as owner to their listeners. Index 0 chooses the UI mode, 1 prompts for ids to open a training
 * view, 2 throws a RuntimeException, 3 views the log file, 4 backs up the database, and 5 starts
 * or stops GPX playback. The menu is dismissed after any action that returns normally.
 */
package lv.scada.aerobia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.gpx.GpxPlayer;
import lv.scada.aerobia.log.file.LogSinkHolder;
import lv.scada.aerobia.model.AppMode;

class DevMenuClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	/**
	 * May be null. Only case 5 uses it, and DevMenu lists a sixth item only when a player exists.
	 */
	private final GpxPlayer player;

	DevMenuClickListener(Context context, GpxPlayer player) {
		this.context = context;
		this.player = player;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0: {
				// Rows follow AppMode.values() order, so the current mode's ordinal pre-checks the
				// matching row.
				UiTypeAdapter adapter = new UiTypeAdapter(this, context, android.R.layout.simple_list_item_single_choice, AppMode.values());
				AlertDialog click = new AlertDialog.Builder(context)
						.setTitle("UI types")
						.setSingleChoiceItems(adapter, AerobiaApplication.mode.ordinal(),
								new UiTypeSelectListener(this))
						.setNegativeButton(android.R.string.cancel, new UiTypeCancelListener(this))
						.create();
				click.show();
				break;
			}
			case 1: {
				// The prompt fields start at "-1" and "0", which StartTrainingListener parses as
				// the user id and the workout id.
				View promptView = LayoutInflater.from(context).inflate(R.layout.prompt_dialog_double_value, null);
				((TextView) promptView.findViewById(R.id.prompt_message_text)).setText("Enter user id and workout id");
				((EditText) promptView.findViewById(R.id.prompt_input_field)).setText("-1");
				((EditText) promptView.findViewById(R.id.prompt_input_field2)).setText("0");
				AlertDialog promptDialog = new AlertDialog.Builder(context)
						.setTitle("Prompt")
						.setView(promptView)
						.setPositiveButton(android.R.string.ok, new StartTrainingListener(this, promptView, context))
						.setNegativeButton(android.R.string.cancel, new PromptCancelListener(this))
						.setOnCancelListener(new PromptCancelOnCancelListener(this))
						.create();
				promptDialog.show();
				break;
			}
			case 2:
				// Thrown straight from the click handler, so the dismiss below is skipped.
				throw new RuntimeException("Manual restart");
			case 3: {
				File log = LogSinkHolder.getLogFile();
				// Without a log file no viewer starts, but the menu is still dismissed.
				if (log == null) {
					break;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(log), "text/plain");
				context.startActivity(intent);
				break;
			}
			case 4:
				DatabaseHelper.backup();
				break;
			case 5: {
				// With no file loaded nothing is playing, so this entry lists files to start one;
				// otherwise it stops the current playback.
				if (player.getFile() == null) {
					List<File> files = GpxPlayer.listGpxFiles();
					if (files.isEmpty()) {
						AlertDialog alert = new AlertDialog.Builder(context)
								.setTitle("GPX files")
								.setMessage("There are no GPX files")
								.setPositiveButton(android.R.string.ok, new GpxEmptyListener(this))
								.create();
						alert.show();
					} else {
						GpxFileAdapter adapter = new GpxFileAdapter(this, context, android.R.layout.simple_list_item_single_choice, files);
						AlertDialog click = new AlertDialog.Builder(context)
								.setTitle("GPX files")
								.setSingleChoiceItems(adapter, -1,
										new GpxFileSelectListener(this, player, files))
								.setNegativeButton(android.R.string.cancel, new GpxCancelListener(this))
								.create();
						click.show();
					}
				} else {
					player.stop();
				}
				break;
			}
		}
		dialog.dismiss();
	}
}
