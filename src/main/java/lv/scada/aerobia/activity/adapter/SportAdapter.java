/*
 * ArrayAdapter over SportItems that starts empty and mixes two row kinds. Items whose sport type
 * code is negative become thin separator views; the rest use the given layout. getItemViewType
 * keeps the two kinds apart, so a recycled separator is never reused as a sport row. The UI
 * language and the selected sport code are fixed when the adapter is built.
 */
package lv.scada.aerobia.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.CacheEntry;

/**
 * Sport rows: the name in the UI language, the image once loaded, and a mark on the selected sport.
 */
public class SportAdapter extends ArrayAdapter<SportItem> {
    private final int resource;
    private final Language language;
    private final int selectedSportCode;

    public SportAdapter(Context context, int resource, Language language, int selectedSportCode) {
        super(context, resource, new ArrayList<SportItem>());
        this.resource = resource;
        this.language = language;
        this.selectedSportCode = selectedSportCode;
    }

    public static List<SportItem> toItems(List<TrainingSettings> sports) {
        // Each sport is wrapped with no image yet, keeping the input order.
        List<SportItem> items = new ArrayList<SportItem>(sports.size());
        for (TrainingSettings sport : sports) {
            items.add(new SportItem(sport));
        }
        return items;
    }

    /**
     * The default (-10) and fallback (-20) entries that SportSelectionActivity.loadSports puts
     * before the sports are separators: no sport to pick.
     */
    @Override
    public boolean isEnabled(int position) {
        // Any negative type code counts as a separator, not only -10 and -20.
        return getItem(position).getSport().getTypeCode() >= 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a sport row and type 1 a separator; getViewTypeCount's 2 must cover both.
        return isEnabled(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isEnabled(position)) {
            // A recycled view here can only be of type 1, so it is reused as a separator as it is.
            View separator = convertView != null ? convertView : new View(getContext());
            separator.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (8 * getContext().getResources().getDisplayMetrics().density)));
            separator.setBackgroundResource(R.color.border);
            return separator;
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        SportItem item = getItem(position);
        TrainingSettings sport = item.getSport();

        // Language RU shows the label; every other language shows the comment.
        TextView titleView = (TextView) view.findViewById(R.id.sport_list_item_title);
        titleView.setText(language == Language.RU ? sport.getLabel() : sport.getComment());

        ImageView imageView = (ImageView) view.findViewById(R.id.sport_list_item_image);
        CacheEntry image = item.getImage();
        if (image != null) {
            imageView.setImageBitmap(image.getBitmap());
        } else {
            imageView.setImageDrawable(null);
        }

        View selectedView = view.findViewById(R.id.sport_list_item_selected);
        // INVISIBLE, not GONE, keeps the mark's space whether or not the sport is selected.
        selectedView.setVisibility(sport.getTypeCode() == selectedSportCode ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
