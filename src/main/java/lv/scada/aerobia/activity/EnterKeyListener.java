/*
 * Key listener for an edit field of TrainingEditActivity that hides the soft keyboard when Enter
 * is pressed.
 */
package lv.scada.aerobia.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EnterKeyListener implements View.OnKeyListener {
  final TrainingEditActivity activity;
  private final EditText text;

  EnterKeyListener(TrainingEditActivity activity, EditText text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    boolean handled = false;
    // Only the key-down half of Enter is acted on, so one press hides the keyboard once; key-up
    // and other keys fall through.
    if( event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
      InputMethodManager imm = (InputMethodManager)activity.getSystemService( Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow( text.getWindowToken(), 0 );
      handled = true;
    }
    // True consumes the Enter key-down so the field never receives it; false lets the view handle
    // the key as usual.
    return handled;
  }
}
