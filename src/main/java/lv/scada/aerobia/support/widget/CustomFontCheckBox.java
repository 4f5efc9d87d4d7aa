/*
 * A CheckBox that takes its typeface from a font asset named in XML and loaded through the
 * application's typeface cache. Only the two constructors that take attributes apply the font. A
 * failed load is logged and leaves the default typeface in place.
 */
package lv.scada.aerobia.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.ViewAttributes;
import lv.scada.aerobia.log.AerobiaLog;

public class CustomFontCheckBox extends CheckBox {
    public CustomFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomFontCheckBox(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        // The CheckBox reads the button's attribute set, so it uses the same font attribute that
        // CustomFontButton declares.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewAttributes.CustomFontButtonView);
        setCustomFont(a.getString(0));
        a.recycle();
    }

    private void setCustomFont(String asset) {
        try {
            setTypeface(AerobiaApplication.getTypefaceCache().load(asset));
        } catch (Exception e) {
            AerobiaLog.error("CustomFontCheckBox", e, "Could not get typeface: " + asset);
        }
    }
}
