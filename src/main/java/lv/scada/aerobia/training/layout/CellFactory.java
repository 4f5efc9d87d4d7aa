/*
 * Makes the cell stylers a training row is built from. Each public method returns a LinearCell
 * with a fixed minimum height and two TextView stylers, a header first and a value second. Cells
 * differ in height, gravity and orientation, and in the size, font, margins and alignment of their
 * two texts. Header texts take the header color resource and value texts the value color resource,
 * both read from the context when the styler is created. RowBuilder later turns each styler into a
 * view in the order it was added.
 */
package lv.scada.aerobia.training.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import lv.scada.aerobia.R;
import lv.scada.aerobia.ui.style.FontName;
import lv.scada.aerobia.ui.style.TextViewStyler;
import lv.scada.aerobia.ui.style.ViewStyler;

public class CellFactory {

  /**
   * Scales by display density and truncates toward zero: 16 dp at density 1.5 gives 24 px, and at
   * 1.33 gives 21.28, cut to 21.
   */
  private static int dpToPx( int dp, Context context ) {
    float density = context.getResources().getDisplayMetrics().density;
    return ( int )( dp * density );
  }

  /**
   * Fills the parent in both directions; only createSmallValue uses it.
   */
  private static LinearLayout.LayoutParams createMatchParams() {
    return new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
  }

  /**
   * Full width with the height of the content; every text styler uses it except the two in the
   * split cell.
   */
  private static LinearLayout.LayoutParams createMatchWrapParams() {
    return new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
  }

  /**
   * Content width with full height; only createSmallHeader uses it, so the header sits beside the
   * value in a horizontal row.
   */
  private static LinearLayout.LayoutParams createWrapMatchParams() {
    return new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT );
  }

  // Zero width with weight 1 so cells share the row width equally.
  private static LinearCell<TextView> createCellContainer( int height ) {
    return new LinearCell<TextView>( 0, height, 1.0f );
  }

  /**
   * Tallest cell at 144 dp, with a centered large header and value; at density 2 the minimum
   * height is 288 px.
   */
  public static LinearCell<TextView> createWideCell( Context context ) {
    LinearCell<TextView> cell = createCellContainer( dpToPx( 144, context ) );
    cell.addChild( createLargeHeader( context ) );
    cell.addChild( createLargeValue( context ) );
    return cell;
  }

  /**
   * 96 dp cell with a centered 16f header and a 48f value.
   */
  public static LinearCell<TextView> createPairCell( Context context ) {
    LinearCell<TextView> cell = createCellContainer( dpToPx( 96, context ) );
    cell.addChild( createPlainHeader( context ) );
    cell.addChild( createPlainValue( context ) );
    return cell;
  }

  /**
   * Same 96 dp height as createPairCell but with smaller texts, 12f and 36f.
   */
  public static LinearCell<TextView> createDoubleCell( Context context ) {
    LinearCell<TextView> cell = createCellContainer( dpToPx( 96, context ) );
    cell.addChild( createCompactHeader( context ) );
    cell.addChild( createCompactValue( context ) );
    return cell;
  }

  /**
   * 72 dp cell with its contents centered vertically; both texts are right-aligned and keep a 16
   * dp right margin.
   */
  public static LinearCell<TextView> createSummaryCell( Context context ) {
    LinearCell<TextView> cell = createCellContainer( dpToPx( 72, context ) );
    cell.setGravity( Gravity.CENTER_VERTICAL );
    cell.addChild( createLabelHeader( context ) );
    cell.addChild( createValueText( context ) );
    return cell;
  }

  /**
   * 48 dp and vertically centered; the texts are right-aligned like the summary cell, but the
   * value is 18f in ROBOTO_MEDIUM.
   */
  public static LinearCell<TextView> createHalfCell( Context context ) {
    LinearCell<TextView> cell = createCellContainer( dpToPx( 48, context ) );
    cell.setGravity( Gravity.CENTER_VERTICAL );
    cell.addChild( createMediumHeader( context ) );
    cell.addChild( createMediumValue( context ) );
    return cell;
  }

  /**
   * The only horizontal cell: the header wraps its width at the left, and the value fills the
   * remaining width, right-aligned, with both centered vertically.
   */
  public static LinearCell<TextView> createSplitCell( Context context ) {
    LinearCell<TextView> cell = createCellContainer( dpToPx( 48, context ) );
    cell.setHorizontal();
    cell.addChild( createSmallHeader( context ) );
    cell.addChild( createSmallValue( context ) );
    return cell;
  }

  /**
   * Same settings as createMediumHeader: 12f, a 16 dp right margin and right alignment.
   */
  private static ViewStyler<TextView> createLabelHeader( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_header_text );
    TextViewStyler text = new TextViewStyler( 12f, color, createMatchWrapParams() );
    text.setRightMargin( dpToPx( 16, context ) );
    text.setFont( FontName.ROBOTO_MEDIUM );
    text.setGravity( Gravity.RIGHT );
    return text;
  }

  /**
   * Right-aligned 36f value, kept 16 dp from the right edge like its header.
   */
  private static ViewStyler<TextView> createValueText( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_value_text );
    TextViewStyler text = new TextViewStyler( 36f, color, createMatchWrapParams() );
    text.setRightMargin( dpToPx( 16, context ) );
    text.setFont( FontName.ROBOTO_REGULAR );
    text.setGravity( Gravity.RIGHT );
    return text;
  }

  /**
   * Takes a left margin instead of a right one, because it sits at the start of a horizontal row.
   */
  private static ViewStyler<TextView> createSmallHeader( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_header_text );
    TextViewStyler text = new TextViewStyler( 9.5f, color, createWrapMatchParams() );
    text.setLeftMargin( dpToPx( 16, context ) );
    text.setFont( FontName.ROBOTO_MEDIUM );
    text.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
    return text;
  }

  /**
   * Fills all the space the header leaves and pins its text right, so the value lines up with the
   * cell's right margin.
   */
  private static ViewStyler<TextView> createSmallValue( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_value_text );
    TextViewStyler text = new TextViewStyler( 26f, color, createMatchParams() );
    text.setRightMargin( dpToPx( 16, context ) );
    text.setFont( FontName.ROBOTO_REGULAR );
    text.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
    return text;
  }

  /**
   * Centered 20f header placed above createLargeValue; its top margin is passed to the styler as
   * the literal 20.
   */
  private static ViewStyler<TextView> createLargeHeader( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_header_text );
    TextViewStyler text = new TextViewStyler( 20f, color, createMatchWrapParams() );
    text.setFont( FontName.ROBOTO_MEDIUM );
    text.setTopMargin( 20 );
    text.setGravity( Gravity.CENTER );
    return text;
  }

  /**
   * Centered 72f value, the largest text here, with no margins.
   */
  private static ViewStyler<TextView> createLargeValue( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_value_text );
    TextViewStyler text = new TextViewStyler( 72f, color, createMatchWrapParams() );
    text.setFont( FontName.ROBOTO_REGULAR );
    text.setGravity( Gravity.CENTER );
    return text;
  }

  /**
   * Identical settings to createLabelHeader; the half cell uses it.
   */
  private static ViewStyler<TextView> createMediumHeader( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_header_text );
    TextViewStyler text = new TextViewStyler( 12f, color, createMatchWrapParams() );
    text.setRightMargin( dpToPx( 16, context ) );
    text.setFont( FontName.ROBOTO_MEDIUM );
    text.setGravity( Gravity.RIGHT );
    return text;
  }

  /**
   * The only value text in ROBOTO_MEDIUM; every other value text uses ROBOTO_REGULAR.
   */
  private static ViewStyler<TextView> createMediumValue( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_value_text );
    TextViewStyler text = new TextViewStyler( 18f, color, createMatchWrapParams() );
    text.setRightMargin( dpToPx( 16, context ) );
    text.setFont( FontName.ROBOTO_MEDIUM );
    text.setGravity( Gravity.RIGHT );
    return text;
  }

  /**
   * Centered 16f header with a literal top margin of 10, paired with the 48f value in the pair
   * cell.
   */
  private static ViewStyler<TextView> createPlainHeader( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_header_text );
    TextViewStyler text = new TextViewStyler( 16f, color, createMatchWrapParams() );
    text.setFont( FontName.ROBOTO_MEDIUM );
    text.setTopMargin( 10 );
    text.setGravity( Gravity.CENTER );
    return text;
  }

  /**
   * Centered 48f value with no margins.
   */
  private static ViewStyler<TextView> createPlainValue( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_value_text );
    TextViewStyler text = new TextViewStyler( 48f, color, createMatchWrapParams() );
    text.setFont( FontName.ROBOTO_REGULAR );
    text.setGravity( Gravity.CENTER );
    return text;
  }

  /**
   * Differs from createPlainHeader only in its 12f size.
   */
  private static ViewStyler<TextView> createCompactHeader( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_header_text );
    TextViewStyler text = new TextViewStyler( 12f, color, createMatchWrapParams() );
    text.setFont( FontName.ROBOTO_MEDIUM );
    text.setTopMargin( 10 );
    text.setGravity( Gravity.CENTER );
    return text;
  }

  /**
   * Centered 36f value: the same size as createValueText, but centered and without a margin.
   */
  private static ViewStyler<TextView> createCompactValue( Context context ) {
    int color = context.getResources().getColor( R.color.training_activity_cell_value_text );
    TextViewStyler text = new TextViewStyler( 36f, color, createMatchWrapParams() );
    text.setFont( FontName.ROBOTO_REGULAR );
    text.setGravity( Gravity.CENTER );
    return text;
  }
}
