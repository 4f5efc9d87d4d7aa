/*
 * Turns a LinearCell into a RowHolder. A new LinearLayout is styled by the cell, then for each
 * child styler, in list order, one TextView is created, given an id, styled and added.
 */
package lv.scada.aerobia.training.layout;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import lv.scada.aerobia.ui.style.ViewStyler;

public class RowBuilder {

  // Derives a non-negative view id from the prefix and the parent's hash code.
  private static int stableId( String prefix, Object obj ) {
    // Example: prefix child_1 and parent hash 12345 give the string child_112345, whose String
    // hash becomes the id; a negative hash is negated.
    int id = ( prefix + obj.hashCode() ).hashCode();
    return id >= 0 ? id : -id;
  }

  private static TextView createChildView( LinearLayout parent,
                                           String type,
                                           ViewStyler<TextView> viewStyler )
  {
    TextView newView = new TextView( parent.getContext() );
    newView.setId( stableId( type, parent ) );
    // A null styler leaves the TextView with its default settings.
    if ( viewStyler != null ) {
      viewStyler.apply( newView );
    }
    return newView;
  }

  public static RowHolder buildRow( Context context, LinearCell<TextView> layoutStyler ) {
    LinearLayout layout = createRowLayout( context, layoutStyler );
    RowHolder holder = new RowHolder( layout );
    // The pre-increment numbers children from 1, so the first child gets prefix child_1; all
    // children of one row share the same parent, so the prefix alone keeps their ids apart.
    int i = 0;
    for( ViewStyler<TextView> child : layoutStyler.getChildren() ) {
      addChild( holder, child, ++i );
    }
    return holder;
  }

  private static void addChild( RowHolder holder, ViewStyler<TextView> child, int index ) {
    holder.addView( createChildView( holder.getLayout(), "child_" + index, child ) );
  }

  private static LinearLayout createRowLayout( Context context, LinearCell<TextView> viewStyler ) {
    LinearLayout layout = new LinearLayout( context );
    viewStyler.apply( layout );
    return layout;
  }
}
