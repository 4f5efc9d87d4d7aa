/*
 * Lists every AppMode value in a single-choice dialog, labelled by its enum constant name. A row's
 * index equals the constant's ordinal, which the select listener relies on.
 */
package lv.scada.aerobia.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import lv.scada.aerobia.model.AppMode;

class UiTypeAdapter extends ArrayAdapter<AppMode> {
	final DevMenuClickListener owner;

	UiTypeAdapter(DevMenuClickListener owner, Context context, int textViewResourceId, AppMode[] objects) {
		super(context, textViewResourceId, objects);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppMode device = getItem(position);
		// Works only with a row layout rooted in a CheckedTextView, such as
		// simple_list_item_single_choice.
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		view.setText(device.name());
		return view;
	}
}
