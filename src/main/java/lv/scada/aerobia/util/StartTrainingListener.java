/*
 * Reads the user id and workout id typed into the prompt and opens TrainingViewActivity. The ids
 * go into a Bundle placed under the "data" extra, with "deletable" set to false.
 */
package lv.scada.aerobia.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.TrainingViewActivity;

class StartTrainingListener implements DialogInterface.OnClickListener {
	final DevMenuClickListener owner;
	private final View promptView;
	private final Context context;

	StartTrainingListener(DevMenuClickListener owner, View promptView, Context context) {
		this.owner = owner;
		this.promptView = promptView;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String id = ((EditText) promptView.findViewById(R.id.prompt_input_field)).getText().toString();
		String id2 = ((EditText) promptView.findViewById(R.id.prompt_input_field2)).getText().toString();
		Intent intent = new Intent(context, TrainingViewActivity.class);
		Bundle bundle = new Bundle();
		// Integer.parseInt throws NumberFormatException for an empty or non-numeric field. That
		// exception is not caught here, so the activity is not started.
		bundle.putInt("workoutUserId", Integer.parseInt(id));
		bundle.putInt("workoutId", Integer.parseInt(id2));
		bundle.putBoolean("deletable", false);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}
}
