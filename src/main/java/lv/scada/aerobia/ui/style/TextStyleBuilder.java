package lv.scada.aerobia.ui.style;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.ui.row.Row;

/**
 * Builder for text view styles.
 * <p>
 * Used to separate styles for specific rows.
 * Includes a color sequence for specific row.
 */
public class TextStyleBuilder {
    private final Context context;
    private final List<Row> styles;
    private final List<Integer> colors;

    /**
     * Position in colors of the next color to hand out; it wraps to 0 at the end.
     */
    private int colorIndex;

    public TextStyleBuilder(final Context context) {
        this.context = context;
        this.styles = new ArrayList<>();
        this.colors = new ArrayList<>();
    }

    public List<Row> getStyles() {
        return styles;
    }

    /**
     * Add row to style builder.
     *
     * @param row row to add.
     */
    public void addStyle(final Row row) {
        styles.add(row);
        // Each row's values extend the color sequence, so the order of addStyle calls fixes the
        // color order.
        colors.addAll(row.getValues());
    }

    /**
     * Get next available color.
     * Index position is tracked internally.
     *
     * @return next color in row.
     */
    public int nextColor() {
        // With no colors this throws IndexOutOfBoundsException, so rows must contribute values
        // before nextColor is called.
        final int color = colors.get(colorIndex);
        colorIndex += 1;

        // Wraps around: with 3 colors, successive calls use indexes 0, 1, 2, 0 and so on.
        if (colorIndex == colors.size()) {
            colorIndex = 0;
        }

        return color;
    }

    /**
     * Get application context.
     *
     * @return application context.
     */
    public Context getContext() {
        return context;
    }
}
