/*
 * Builds the LinearLayout for a Row and wraps it in one: full width and wrap-content height,
 * horizontal, with baseline alignment off and a bottom-border background. The two public builders
 * differ only in weight sum, 2 or 1.
 */
package lv.scada.aerobia.ui.row;

import android.content.Context;
import android.widget.LinearLayout;

import lv.scada.aerobia.R;

public class RowFactory {

    private static LinearLayout createRowLayout(Context context, int width, int height) {
        LinearLayout layout = createBaseLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_bottom));
        return layout;
    }

    public static Row twoCellRow(Context context) {
        LinearLayout layout = createRowLayout(context, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a weight sum of 2, a cell of weight 1 takes half the width.
        layout.setWeightSum(2f);
        return new Row(layout);
    }

    public static Row singleCellRow(Context context) {
        LinearLayout layout = createRowLayout(context, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setWeightSum(1f);
        return new Row(layout);
    }

    private static LinearLayout createBaseLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBaselineAligned(false);
        return layout;
    }
}
