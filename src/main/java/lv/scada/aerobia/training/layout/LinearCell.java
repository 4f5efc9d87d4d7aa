/*
 * Holds a row container's size, weight, orientation and optional gravity, plus an ordered list of
 * child stylers. apply styles only the LinearLayout itself. RowBuilder reads the child stylers
 * through getChildren and applies them to the views it creates.
 */
package lv.scada.aerobia.training.layout;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.ui.style.ViewStyler;

public class LinearCell<T extends View> implements ViewStyler<LinearLayout> {

  private final int width;
  private final int height;
  private final float weight;
  private final List<ViewStyler<T>> children;
  private int orientation = LinearLayout.VERTICAL;
  /**
   * Null until setGravity runs, and while null, apply leaves the layout's gravity untouched.
   */
  private Integer gravity;

  protected LinearCell( int width, int height, float weight ) {
    this.width = width;
    this.height = height;
    this.weight = weight;
    this.children = new ArrayList<ViewStyler<T>>();
  }

  public void setHorizontal() {
    this.orientation = LinearLayout.HORIZONTAL;
  }

  public void setGravity( int gravity ) {
    this.gravity = Integer.valueOf( gravity );
  }

  /**
   * The height is the cell's least: a cell grows to hold a caption of two lines above its value,
   * and the cells of a row take the same height.
   */
  @Override
  public void apply( LinearLayout layout ) {
    layout.setOrientation( orientation );
    layout.setMinimumHeight( height );
    layout.setLayoutParams( createLayoutParams() );
    if ( gravity != null ) {
      layout.setGravity( gravity.intValue() );
    }
  }

  /**
   * CellFactory passes width 0 with weight 1, so the row's LinearLayout splits its width among
   * cells by weight while each cell matches the row height.
   */
  private LinearLayout.LayoutParams createLayoutParams() {
    return new LinearLayout.LayoutParams( width, LinearLayout.LayoutParams.MATCH_PARENT, weight );
  }

  public void addChild( ViewStyler<T> child ) {
    children.add( child );
  }

  /**
   * Returns the live list rather than a copy, so callers can change the cell's children.
   */
  public final List<ViewStyler<T>> getChildren() {
    return children;
  }
}
