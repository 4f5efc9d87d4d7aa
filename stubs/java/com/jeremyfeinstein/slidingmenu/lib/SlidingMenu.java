// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the SlidingMenu library, not
// served on Maven Central). A plain container that shows either the content ("above") view or the
// menu ("behind") view: showMenu/showContent/toggle switch between them. There is no drag gesture;
// the appearance settings the app makes are resolved and kept, and the behind offset leaves that
// much room to the right of the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Touch mode: sliding can start from anywhere on the above view. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behindFrame;
    private final FrameLayout aboveFrame;
    private boolean menuShowing;
    private boolean slidingEnabled = true;
    private int shadowWidth;
    /**
     * Shadow width and drawable are kept but never drawn here; the library draws the shadow along
     * the edge of the content view.
     */
    private Drawable shadowDrawable;
    private int behindOffset;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;

    public SlidingMenu(Context context) {
        super(context);
        behindFrame = new FrameLayout(context);
        aboveFrame = new FrameLayout(context);
        addView(behindFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent();
    }

    /** Sets the content (above) view. */
    public void setContent(View view) {
        aboveFrame.removeAllViews();
        aboveFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the menu (behind) view. */
    public void setMenu(View view, ViewGroup.LayoutParams params) {
        behindFrame.removeAllViews();
        behindFrame.addView(view, params);
    }

    public void showMenu() {
        menuShowing = true;
        behindFrame.setVisibility(View.VISIBLE);
        // This stub hides the content while the menu shows, unlike the library, which slides the
        // content aside by the behind offset and leaves that strip of it visible beside the menu.
        aboveFrame.setVisibility(View.GONE);
    }

    public void showContent() {
        menuShowing = false;
        aboveFrame.setVisibility(View.VISIBLE);
        behindFrame.setVisibility(View.GONE);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Whether the user may slide the menu open by touch (this stand-in has no gesture). */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
    }

    /** The width of the strip left free to the right of the open menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) behindFrame.getLayoutParams();
        params.rightMargin = behindOffset;
        behindFrame.setLayoutParams(params);
    }

    public void setFadeDegree(float degree) {
        if (degree < 0 || degree > 1) {
            throw new IllegalStateException("The fade degree must be between 0.0f and 1.0f");
        }
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int mode) {
        // Kept only; the library uses this mode to decide where on the content a drag may start.
        touchModeAbove = mode;
    }
}
