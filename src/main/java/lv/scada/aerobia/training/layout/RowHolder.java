/*
 * Wraps a row's LinearLayout and tracks, in insertion order, the views added through addView, so
 * getViewIds can list their ids without walking the layout.
 */
package lv.scada.aerobia.training.layout;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RowHolder {

  private final LinearLayout layout;
  private final List<View> views;

  protected RowHolder( LinearLayout layout ) {
    this.layout = layout;
    this.views = new ArrayList<View>();
  }

  public LinearLayout getLayout() {
    return layout;
  }

  /**
   * Keeps the list and the layout in step; views added to the layout directly do not appear in
   * getViewIds.
   */
  protected void addView( View child ) {
    views.add( child );
    layout.addView( child );
  }

  public List<Integer> getViewIds() {
    List<Integer> ids = new ArrayList<Integer>();
    for( View view : views ) {
      ids.add( Integer.valueOf( view.getId() ) );
    }
    return ids;
  }
}
