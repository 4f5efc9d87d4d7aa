// Stand-in for org.jraf.android.backport.switchwidget.Switch (the switch-widget backport library,
// not served on Maven Central). On the SDK levels this app runs on the framework Switch does the
// job, so the backport's class name just extends it; layouts declare the view under this name.
package org.jraf.android.backport.switchwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The backport extends CompoundButton; this needs the framework Switch, API 14.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
