/*
 * A horizontal row of cells that keeps its RowHolder list and, when it has a layout, adds each
 * cell's view to that layout. Before a cell is added, the previous last cell gets the bottom-right
 * border, so the newest cell keeps whatever background it had.
 */
package lv.scada.aerobia.ui.row;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.R;
import lv.scada.aerobia.training.layout.RowHolder;

public class Row {
    private final LinearLayout layout;
    private final List<RowHolder> cells;

    protected Row(LinearLayout layout) {
        this(layout, 2);
    }

    private Row(LinearLayout layout, int capacity) {
        this.layout = layout;
        cells = new ArrayList<RowHolder>(capacity);
    }

    private void updateBorders() {
        int cellsCount = cells.size();
        if (cellsCount > 0 && layout != null) {
            Context context = layout.getContext();
            cells.get(cellsCount - 1).getLayout()
                    .setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_bottom_right));
        }
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public void addCell(RowHolder cell) {
        updateBorders();
        cells.add(cell);
        if (layout != null) {
            layout.addView(cell.getLayout());
        }
    }

    public List<Integer> getValues() {
        List<Integer> values = new ArrayList<Integer>();
        // Collects the view ids of all cells in the order the cells were added.
        for (RowHolder holder : cells) {
            values.addAll(holder.getViewIds());
        }
        return values;
    }
}
