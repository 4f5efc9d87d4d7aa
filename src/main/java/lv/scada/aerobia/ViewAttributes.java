/*
 * Holds the two int arrays that the font views pass to obtainStyledAttributes. Both list the same
 * single attribute, so a view reads its font at index 0 whichever array it uses.
 */
package lv.scada.aerobia;

/**
 * Styleable attribute arrays of the custom-font views (support/widget), read with
 * obtainStyledAttributes. Index 0 of each array is the font name attribute declared in
 * res/values/attrs.xml; its value names a file under assets/fonts/ without ".ttf".
 */
public final class ViewAttributes {

    /** Used by CustomFontTextView. */
    public static final int[] CustomFontTextView = { R.attr.customFont };

    /** Used by CustomFontButton and CustomFontCheckBox. */
    public static final int[] CustomFontButtonView = { R.attr.customFont };

    /**
     * Not instantiable; only the static arrays are used.
     */
    private ViewAttributes() {
    }
}
