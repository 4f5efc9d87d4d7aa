/*
 * Feeds GPX File objects to a single-choice dialog list and shows only each file's name instead of
 * its full path.
 */
package lv.scada.aerobia.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.io.File;
import java.util.List;

class GpxFileAdapter extends ArrayAdapter<File> {
	final DevMenuClickListener owner;

	GpxFileAdapter(DevMenuClickListener owner, Context context, int textViewResourceId, List<File> objects) {
		super(context, textViewResourceId, objects);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final File device = getItem(position);
		// The cast holds only for a row layout rooted in a CheckedTextView, as
		// simple_list_item_single_choice is; ArrayAdapter handles row reuse.
		CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
		view.setText(device.getName());
		return view;
	}
}
