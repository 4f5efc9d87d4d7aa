package lv.scada.aerobia.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import lv.scada.aerobia.R;

public class MessageDialog extends DialogFragment {

	/**
	 * The framework re-creates fragments through this no-argument constructor, so state must
	 * travel in the arguments Bundle.
	 */
	public MessageDialog() {}

	/**
	 * Instantiates dialog with specified error message.
	 */
	public static MessageDialog newInstance(int messageId) {
		MessageDialog dialog = new MessageDialog();
		Bundle args = new Bundle();
		args.putInt("messageId", messageId);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Creates and returns dialog with error label in the title and message
	 * which id is specified in the arguments.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments exist only when the dialog was built by newInstance, and messageId must be a
		// string resource id.
		int messageId = getArguments().getInt("messageId");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.global_caption_error);
		builder.setMessage(messageId);
		builder.setPositiveButton(getString(R.string.global_button_ok), new DismissListener(this));
		return builder.create();
	}

}
