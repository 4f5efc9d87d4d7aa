/*
 * Builds the sets of columns a training screen shows, choosing which columns by the settings'
 * mode. Each column is paired with a caption read from resources and a fresh formatter. Public
 * entry points pick a private set builder, which calls small per-column factories; each factory
 * makes a ColumnImpl, sets its caption and installs one formatter. The sets are HashSets of
 * identity-compared ColumnImpl objects, so they keep every column added but give callers no order.
 * In the TextStyleBuilder variants, each column takes two consecutive nextColor results as its id
 * and value id.
 */
package lv.scada.aerobia.training.column;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashSet;
import java.util.Set;

import lv.scada.aerobia.R;
import lv.scada.aerobia.model.TrainingSettings;
import lv.scada.aerobia.cell.format.CaloriesFormatter;
import lv.scada.aerobia.cell.format.CountFormatter;
import lv.scada.aerobia.cell.format.DistanceFormatter;
import lv.scada.aerobia.cell.format.MinMaxFormatter;
import lv.scada.aerobia.cell.format.OptionalRangeFormatter;
import lv.scada.aerobia.cell.format.PaceFormatter;
import lv.scada.aerobia.cell.format.PaceResultFormatter;
import lv.scada.aerobia.cell.format.RangeFormatter;
import lv.scada.aerobia.cell.format.RateFormatter;
import lv.scada.aerobia.cell.format.SpeedFormatter;
import lv.scada.aerobia.cell.format.SpeedResultFormatter;
import lv.scada.aerobia.cell.format.TimeFormatter;
import lv.scada.aerobia.cell.format.ValueFormatter;
import lv.scada.aerobia.ui.style.TextStyleBuilder;

public class TrainingColumns {

  /**
   * Builds the three map-view columns, using each view id as both the column id and the value id.
   * Time gets a TimeFormatter and distance a DistanceFormatter. A null settings falls to the speed
   * branch, so only a non-null settings in pace mode gets the pace column.
   */
  public static Set<Column> createColumns( Context context, TrainingSettings settings ) {
    Resources res = context.getResources();
    Set<Column> columns = new HashSet<Column>();
    columns.add( createTextColumn( R.id.mapView_txt_duration,
                                   R.id.mapView_txt_duration,
                                   res,
                                   R.string.mapView_txt_caption_duration ) );
    columns.add( createLabelColumn( R.id.mapView_txt_distance,
                                    R.id.mapView_txt_distance,
                                    res,
                                    R.string.mapView_txt_caption_distance ) );
    // Both branches reuse R.id.mapView_txt_speed, so that view shows either PaceResultFormatter or
    // SpeedResultFormatter output.
    if ( settings != null && settings.isPaceMode() ) {
      columns.add( createDistanceTextColumn( R.id.mapView_txt_speed,
                                             R.id.mapView_txt_speed,
                                             res,
                                             R.string.mapView_txt_caption_pace ) );
    } else {
      columns.add( createValueColumn( R.id.mapView_txt_speed,
                                      R.id.mapView_txt_speed,
                                      res,
                                      R.string.mapView_txt_caption_speed ) );
    }
    return columns;
  }

  /**
   * settings must be non-null here. None mode is tested first and wins even if pace mode also
   * holds, giving the three compact columns. Otherwise pace mode gives six pace columns, and
   * anything else gives six basic columns.
   */
  public static Set<Column> createColumns( TextStyleBuilder styles, TrainingSettings settings ) {
    return settings.isNoneMode() ? createCompactColumns( styles )
                                 : settings.isPaceMode() ? createPaceColumns( styles )
                                                         : createBasicColumns( styles );
  }

  /**
   * Makes the same choice as createColumns but with the detailed sets: none mode gives three
   * heart-rate columns, pace mode eight pace columns, and anything else eight full columns.
   */
  public static Set<Column> createDetailedColumns( TextStyleBuilder styles, TrainingSettings settings ) {
    return settings.isNoneMode() ? createHeartRateColumns( styles )
                                 : settings.isPaceMode() ? createPaceFullColumns( styles )
                                                         : createFullColumns( styles );
  }

  /**
   * Java evaluates arguments left to right, so each column gets the first of its two nextColor
   * calls as id and the second as value id. Time takes calls 1 and 2, distance 3 and 4, and so on
   * up to heart rate with 11 and 12. Reordering these lines changes which values each column
   * receives.
   */
  private static Set<Column> createBasicColumns( TextStyleBuilder styles ) {
    Resources res = styles.getContext().getResources();
    Set<Column> columns = new HashSet<Column>();
    columns.add( createTimeColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createDistanceColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createSpeedColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createAverageSpeedColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createCaloriesColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createHeartRateColumn( styles.nextColor(), styles.nextColor(), res ) );
    return columns;
  }

  /**
   * Detailed speed set with eight columns and sixteen nextColor calls. Max speed replaces current
   * speed, heart rate uses the summary form, and elevation and climb are added at the end.
   */
  private static Set<Column> createFullColumns( TextStyleBuilder styles ) {
    Resources res = styles.getContext().getResources();
    Set<Column> columns = new HashSet<Column>();
    columns.add( createTimeColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createDistanceColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createMaxSpeedColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createAverageSpeedColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createHeartRateSummaryColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createCaloriesColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createElevationColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createClimbColumn( styles.nextColor(), styles.nextColor(), res ) );
    return columns;
  }

  /**
   * Matches the basic set, with pace columns in the third and fourth places; time still takes
   * nextColor calls 1 and 2, and heart rate takes 11 and 12.
   */
  private static Set<Column> createPaceColumns( TextStyleBuilder styles ) {
    Resources res = styles.getContext().getResources();
    Set<Column> columns = new HashSet<Column>();
    columns.add( createTimeColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createDistanceColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createPaceColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createPaceAverageColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createCaloriesColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createHeartRateColumn( styles.nextColor(), styles.nextColor(), res ) );
    return columns;
  }

  /**
   * Detailed pace set, built like createFullColumns but with max pace and average pace in place of
   * the two speed columns.
   */
  private static Set<Column> createPaceFullColumns( TextStyleBuilder styles ) {
    Resources res = styles.getContext().getResources();
    Set<Column> columns = new HashSet<Column>();
    columns.add(
        createTimeColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createDistanceColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createMaxPaceColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createPaceAverageColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createHeartRateSummaryColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createCaloriesColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createElevationColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createClimbColumn( styles.nextColor(), styles.nextColor(), res ) );
    return columns;
  }

  /**
   * Only time, calories and heart rate, so six nextColor calls; calories takes calls 3 and 4 here,
   * unlike in the larger sets.
   */
  private static Set<Column> createCompactColumns( TextStyleBuilder styles ) {
    Resources res = styles.getContext().getResources();
    Set<Column> columns = new HashSet<Column>();
    columns.add( createTimeColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createCaloriesColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createHeartRateColumn( styles.nextColor(), styles.nextColor(), res ) );
    return columns;
  }

  /**
   * Three columns as in createCompactColumns, but heart rate uses the summary form and comes
   * before calories, so it takes nextColor calls 3 and 4.
   */
  private static Set<Column> createHeartRateColumns( TextStyleBuilder styles ) {
    Resources res = styles.getContext().getResources();
    Set<Column> columns = new HashSet<Column>();
    columns.add( createTimeColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createHeartRateSummaryColumn( styles.nextColor(), styles.nextColor(), res ) );
    columns.add( createCaloriesColumn( styles.nextColor(), styles.nextColor(), res ) );
    return columns;
  }

  /**
   * Time column: the shared time caption plus the TimeFormatter that createTextColumn installs.
   */
  private static Column createTimeColumn( int id, int valueId, Resources res ) {
    return createTextColumn( id, valueId, res, R.string.training_txt_caption_time );
  }

  /**
   * Installs a TimeFormatter whatever caption is passed; both createTimeColumn and the map-view
   * duration column use it. The caption string is read once here, so the column keeps the text
   * resolved at build time.
   */
  private static Column createTextColumn( int id, int valueId, Resources res, int caption ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( caption ) );
    column.setFormatter( new TimeFormatter( res ) );
    return column;
  }

  /**
   * Heart-rate caption with a CountFormatter; createHeartRateSummaryColumn shares the caption but
   * not the formatter.
   */
  private static Column createHeartRateColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.training_txt_caption_heart_rate ) );
    column.setFormatter( new CountFormatter( res ) );
    return column;
  }

  /**
   * Same caption as createHeartRateColumn but with an OptionalRangeFormatter; only the detailed
   * sets and the heart-rate set use it.
   */
  private static Column createHeartRateSummaryColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.training_txt_caption_heart_rate ) );
    column.setFormatter( new OptionalRangeFormatter( res ) );
    return column;
  }

  /**
   * Distance caption with the DistanceFormatter from createLabelColumn.
   */
  private static Column createDistanceColumn( int id, int valueId, Resources res ) {
    return createLabelColumn( id, valueId, res, R.string.training_txt_caption_distance );
  }

  /**
   * Installs a DistanceFormatter for any caption passed; serves both createDistanceColumn and the
   * map-view distance column.
   */
  private static Column createLabelColumn( int id, int valueId, Resources res, int caption ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( caption ) );
    column.setFormatter( new DistanceFormatter( res ) );
    return column;
  }

  /**
   * Installs a PaceResultFormatter; serves both createPaceColumn and the map view's pace branch.
   */
  private static Column createDistanceTextColumn( int id,
                                                  int valueId,
                                                  Resources res,
                                                  int caption )
  {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( caption ) );
    column.setFormatter( new PaceResultFormatter( res ) );
    return column;
  }

  /**
   * Speed caption with the SpeedResultFormatter from createValueColumn.
   */
  private static Column createSpeedColumn( int id, int valueId, Resources res ) {
    return createValueColumn( id, valueId, res, R.string.training_txt_caption_speed );
  }


  /**
   * Installs a SpeedResultFormatter; serves both createSpeedColumn and the map view's non-pace
   * branch.
   */
  private static Column createValueColumn( int id, int valueId, Resources res, int caption ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( caption ) );
    column.setFormatter( new SpeedResultFormatter( res ) );
    return column;
  }

  /**
   * Pace caption with the PaceResultFormatter from createDistanceTextColumn.
   */
  private static Column createPaceColumn( int id, int valueId, Resources res ) {
    return createDistanceTextColumn( id, valueId, res, R.string.training_txt_caption_pace );
  }

  /**
   * Max pace uses a RateFormatter, a different formatter from the PaceResultFormatter and
   * PaceFormatter of the other pace columns.
   */
  private static Column createMaxPaceColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.trainingView_txt_caption_pace_max ) );
    column.setFormatter( new RateFormatter( res ) );
    return column;
  }

  /**
   * Every set built from a TextStyleBuilder includes this column with its CaloriesFormatter.
   */
  private static Column createCaloriesColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.training_txt_caption_calories ) );
    column.setFormatter( new CaloriesFormatter( res ) );
    return column;
  }

  /**
   * Max speed uses a ValueFormatter, unlike the SpeedResultFormatter of the current-speed column.
   */
  private static Column createMaxSpeedColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.trainingView_txt_caption_speed_max ) );
    column.setFormatter( new ValueFormatter( res ) );
    return column;
  }

  /**
   * Average speed with a SpeedFormatter; it appears in both the basic and the full speed sets.
   */
  private static Column createAverageSpeedColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.training_txt_caption_speed_average ) );
    column.setFormatter( new SpeedFormatter( res ) );
    return column;
  }

  /**
   * Average pace with a PaceFormatter; it appears in both pace sets.
   */
  private static Column createPaceAverageColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.training_txt_caption_pace_average ) );
    column.setFormatter( new PaceFormatter( res ) );
    return column;
  }

  /**
   * Elevation with a RangeFormatter; only the two eight-column detailed sets include it.
   */
  private static Column createElevationColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.trainingView_txt_caption_elevation ) );
    column.setFormatter( new RangeFormatter( res ) );
    return column;
  }

  /**
   * Climb with a MinMaxFormatter; only the two eight-column detailed sets include it.
   */
  private static Column createClimbColumn( int id, int valueId, Resources res ) {
    ColumnImpl column = new ColumnImpl( id, valueId );
    column.setCaption( res.getString( R.string.trainingView_txt_caption_climb ) );
    column.setFormatter( new MinMaxFormatter( res ) );
    return column;
  }
}
