package lv.scada.aerobia.ui.style;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.log.AerobiaLog;

/**
 * Applies text size, color, margins, gravity and font to a text view.
 */
public class TextViewStyler implements ViewStyler<TextView> {
  /**
   * Create instance of TextViewStyler with size, color and fixed LayoutParams.
   *
   * @param textSize     size of text.
   * @param textColor    color of text.
   * @param layoutParams LayoutParams to apply to TextView.
   */
  public TextViewStyler(final float textSize, final int textColor, final LinearLayout.LayoutParams layoutParams) {
    this.textSize = textSize;
    this.textColor = textColor;
    this.layoutParams = layoutParams;
  }

  /**
   * Set top margin for text.
   *
   * @param margin top margin value in pixels.
   */
  public void setTopMargin(final int margin) {
    topMargin = margin;
  }

  @Override
  public void apply(TextView textView) {
    // The same LayoutParams object is changed and set on every styled view, so all views styled by
    // this instance share its margins.
    layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    textView.setLayoutParams(layoutParams);
    // Size is taken as scaled pixels, so it follows the user's font scale.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    textView.setTextColor(textColor);

    // Null leaves the view's current gravity unchanged.
    if (gravity != null) {
      textView.setGravity(gravity);
    }

    // A failed font lookup is logged and the view keeps its previous typeface; size, color and
    // margins are already applied.
    if (font != null) {
      try {
        final Typeface typeface = AerobiaApplication.getTypefaceCache().load(font.getFontName());

        textView.setTypeface(typeface);
      } catch (final Exception exception) {
        AerobiaLog.error("TextViewConfigurator", exception, "Could not get typeface: " + font);
      }
    }
  }

  /**
   * Margins default to 0 until set and are applied on every apply call.
   */
  private int topMargin;
  private int bottomMargin;
  private Integer gravity;
  private FontName font;
  private int rightMargin;
  private int leftMargin;
  private final float textSize;
  private final int textColor;
  private final LinearLayout.LayoutParams layoutParams;

  /**
   * Set gravity for TextViewStyler.
   * Gravity applies gravity to text inside of its bound rectangle.
   *
   * @param gravity gravity to apply.
   */
  public void setGravity(Integer gravity) {
    this.gravity = gravity;
  }

  public void setFont(FontName font) {
    this.font = font;
  }

  public void setRightMargin(int rightMargin) {
    this.rightMargin = rightMargin;
  }

  public void setLeftMargin(int leftMargin) {
    this.leftMargin = leftMargin;
  }

}
