/*
 * Renders MenuItemModel rows for a list, using a separate layout for the EMPTY placeholder and a
 * title row for every other model.
 */
package lv.scada.aerobia.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lv.scada.aerobia.R;

class MenuItemAdapter extends ArrayAdapter<MenuItemModel> {

    public MenuItemAdapter(Context context) {
        // The resource id 0 is not used for rows because getView inflates its own layouts.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItemModel model = getItem(position);
        if (model == MenuItemModel.EMPTY) {
            // A recycled view is reused only if its tag matches the row kind, so an empty row is
            // never reused as a title row or the other way round.
            if (convertView == null || !(convertView.getTag() instanceof EmptyItemTag)) {
                convertView = LayoutInflater.from(getContext()).inflate(lv.scada.aerobia.R.layout.sliding_menu_item_null, null);
            }
            if ((EmptyItemTag)convertView.getTag() == null) {
                convertView.setTag(new EmptyItemTag());
            }
        } else {
            if (convertView == null || !(convertView.getTag() instanceof MenuRowHolder)) {
                convertView = LayoutInflater.from(getContext()).inflate(lv.scada.aerobia.R.layout.sliding_menu_item, null);
            }
            MenuRowHolder holder = (MenuRowHolder) convertView.getTag();
            if (holder == null) {
                holder = new MenuRowHolder(convertView);
                convertView.setTag(holder);
            }

            final TextView titleView = holder.getTitleView();
            // The row's enabled state follows the model, so changing MenuItemModel.enabled takes
            // effect the next time getView runs for that position.
            titleView.setEnabled(model.enabled);
            titleView.setText(model.title);
        }
        return convertView;
    }
}
