package lv.scada.aerobia.ui.style;

import android.content.Context;

import lv.scada.aerobia.training.layout.CellFactory;
import lv.scada.aerobia.training.layout.RowBuilder;
import lv.scada.aerobia.training.layout.RowHolder;
import lv.scada.aerobia.ui.row.Row;
import lv.scada.aerobia.ui.row.RowFactory;
import lv.scada.aerobia.model.TrainingSettings;

/**
 * Factory to create view styles for text views.
 */
public class TextStyleFactory {
    /**
     * Create default style builder with preset styles.
     *
     * @param context application context.
     * @return preset style builder.
     */
    private static TextStyleBuilder createDefaultStyle(final Context context) {
        // Order matters: each added row extends the color sequence, so the two summary rows take
        // the first colors and the split row the last ones.
        final TextStyleBuilder builder = new TextStyleBuilder(context);
        builder.addStyle(createSummaryRow(context));
        builder.addStyle(createSummaryRow(context));
        builder.addStyle(createSplitRow(context));

        return builder;
    }

    /**
     * Create default style builder with preset styles for training summary.
     *
     * @param context application context.
     * @param aerobia settings for training.
     * @return preset style builder.
     */
    public static TextStyleBuilder createStyle(final Context context, final TrainingSettings aerobia) {
        // None mode switches to the compact set of one wide row and one split row, while other
        // modes get the default set.
        return aerobia.isNoneMode() ? createCompactStyle(context) : createDefaultStyle(context);
    }

    /**
     * Create compact style builder with preset styles.
     *
     * @param context application context.
     * @return preset compact style builder.
     */
    private static TextStyleBuilder createCompactStyle(final Context context) {
        // Wide row first, so its colors come before those of the split row.
        final TextStyleBuilder builder = new TextStyleBuilder(context);
        builder.addStyle(createWideRow(context));
        builder.addStyle(createSplitRow(context));
        return builder;
    }

    /**
     * Create quad style builder with preset styles.
     *
     * @param context application context.
     * @return preset quad style builder.
     */
    private static TextStyleBuilder createQuadStyle(final Context context) {
        final TextStyleBuilder builder = new TextStyleBuilder(context);
        // Four half rows of two cells each, giving eight half cells in total.
        for (int index = 0; index < 4; index++) {
            builder.addStyle(createHalfRow(context));
        }
        return builder;
    }

    /**
     * Create pair style builder with preset styles.
     *
     * @param context application context.
     * @return preset pair style builder.
     */
    private static TextStyleBuilder createPairStyle(final Context context) {
        final TextStyleBuilder builder = new TextStyleBuilder(context);
        // Pair row first, so its colors lead the sequence before the double row.
        builder.addStyle(createPairRow(context));
        builder.addStyle(createDoubleRow(context));

        return builder;
    }

    /**
     * Create default style builder with preset styles for training mode information.
     *
     * @param context application context.
     * @param aerobia settings for training.
     * @return preset style builder.
     */
    public static TextStyleBuilder createModeStyle(final Context context, final TrainingSettings aerobia) {
        // Chosen apart from createStyle: None mode takes the pair set here and other modes take
        // the quad set.
        return aerobia.isNoneMode() ? createPairStyle(context) : createQuadStyle(context);
    }

    /**
     * Create row with summary cells.
     *
     * @param context application context.
     * @return row with summary cells.
     */
    private static Row createSummaryRow(final Context context) {
        // Two-cell row filled with two summary cells, added in this order.
        final Row row = RowFactory.twoCellRow(context);
        final RowHolder cell1 = RowBuilder.buildRow(context, CellFactory.createSummaryCell(context));
        final RowHolder cell2 = RowBuilder.buildRow(context, CellFactory.createSummaryCell(context));

        row.addCell(cell1);
        row.addCell(cell2);
        return row;
    }

    /**
     * Create row with two split summary cells.
     *
     * @param context application context.
     * @return row with two split summary cells.
     */
    private static Row createSplitRow(final Context context) {
        // Same shape as the summary row, but both cells are split cells.
        final Row row = RowFactory.twoCellRow(context);
        final RowHolder cell1 = RowBuilder.buildRow(context, CellFactory.createSplitCell(context));
        final RowHolder cell2 = RowBuilder.buildRow(context, CellFactory.createSplitCell(context));

        row.addCell(cell1);
        row.addCell(cell2);
        return row;
    }

    /**
     * Create row with single wide summary cell.
     *
     * @param context application context.
     * @return row with single wide summary cell.
     */
    private static Row createWideRow(final Context context) {
        // Single-cell row holding one wide cell.
        final Row splitRow = RowFactory.singleCellRow(context);
        splitRow.addCell(RowBuilder.buildRow(context, CellFactory.createWideCell(context)));
        return splitRow;
    }

    /**
     * Create row with two half summary cells.
     *
     * @param context application context.
     * @return row with two half summary cells.
     */
    private static Row createHalfRow(final Context context) {
        // Two-cell row of half cells, used four times by the quad style.
        final Row row = RowFactory.twoCellRow(context);
        final RowHolder cell1 = RowBuilder.buildRow(context, CellFactory.createHalfCell(context));
        final RowHolder cell2 = RowBuilder.buildRow(context, CellFactory.createHalfCell(context));

        row.addCell(cell1);
        row.addCell(cell2);
        return row;
    }

    /**
     * Create row with large summary cell.
     *
     * @param context application context.
     * @return row with large summary cell.
     */
    private static Row createPairRow(final Context context) {
        // Single-cell row holding one pair cell.
        final Row splitRow = RowFactory.singleCellRow(context);
        splitRow.addCell(RowBuilder.buildRow(context, CellFactory.createPairCell(context)));
        return splitRow;
    }

    /**
     * Create row with two double summary cells.
     *
     * @param context application context.
     * @return row with two double summary cells.
     */
    private static Row createDoubleRow(final Context context) {
        // Two-cell row of double cells, placed after the pair row in the pair style.
        final Row row = RowFactory.twoCellRow(context);
        final RowHolder cell1 = RowBuilder.buildRow(context, CellFactory.createDoubleCell(context));
        final RowHolder cell2 = RowBuilder.buildRow(context, CellFactory.createDoubleCell(context));

        row.addCell(cell1);
        row.addCell(cell2);
        return row;
    }
}
