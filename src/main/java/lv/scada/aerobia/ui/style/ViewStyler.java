package lv.scada.aerobia.ui.style;

import android.view.View;

/**
 * Style applier for view.
 */
public interface ViewStyler<T extends View> {
  /**
   * Apply style to view.
   *
   * @param row view to style.
   */
  void apply(T row);
}
