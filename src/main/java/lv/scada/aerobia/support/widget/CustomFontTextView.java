/*
 * A TextView whose typeface comes from a font asset named in the CustomFontTextView attribute set
 * and is loaded through the application's typeface cache. Only the constructors that receive XML
 * attributes set the font, and the code-only constructor keeps the default.
 */
package lv.scada.aerobia.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.ViewAttributes;
import lv.scada.aerobia.log.AerobiaLog;

public class CustomFontTextView extends TextView {
    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomFontTextView(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ViewAttributes.CustomFontTextView);
        setCustomFont(a.getString(0));
        a.recycle();
    }

    private void setCustomFont(String asset) {
        try {
            setTypeface(AerobiaApplication.getTypefaceCache().load(asset));
        } catch (Exception e) {
            // Any exception from the cache lookup, including for a null or missing asset name, is
            // logged and leaves the view's default typeface unchanged.
            AerobiaLog.error("CustomFontTextView", e, "Could not get typeface: " + asset);
        }
    }
}
