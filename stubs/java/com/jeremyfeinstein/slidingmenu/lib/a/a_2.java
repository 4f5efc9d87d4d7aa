// Stand-in for the SlidingMenu library's activity helper, called by the app under its shipped name
// com.jeremyfeinstein.slidingmenu.lib.a.a_2 (the library is not served on Maven Central). It builds
// the SlidingMenu, takes the behind view and the activity's content view, puts the menu in place of
// the content after onPostCreate, keeps the open state across recreation and closes the menu on
// Back. Method roles (by the app's callers): a(Bundle) onCreate, b(Bundle) onPostCreate,
// c(Bundle) onSaveInstanceState, a(View,LayoutParams) content view set, b(View,LayoutParams)
// behind view set, a(int) findViewById, a() the menu, b() show menu, c() show content,
// a(boolean) slide the action bar with the content, a(int,KeyEvent) onKeyUp.
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class a_2 {
    private static final String KEY_MENU_OPEN = "SlidingMenu.menuOpen";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View viewAbove;
    private boolean enableSlide = true;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** onCreate: builds the menu view. */
    public void a(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
    }

    /** onPostCreate: puts the menu in the activity and restores the open state. */
    public void b(Bundle savedInstanceState) {
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This stub does not check that the behind and content views were set; the library's
        // helper throws IllegalStateException here when either is null.
        if (enableSlide) {
            // The whole window content, action bar included, moves into the menu's above frame.
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = decor.getChildAt(0);
            decor.removeView(decorChild);
            slidingMenu.setContent(decorChild);
            decor.addView(slidingMenu, fill);
        } else if (viewAbove != null) {
            // Only the content view moves into the menu's above frame; the action bar stays.
            ViewGroup parent = (ViewGroup) viewAbove.getParent();
            if (parent != null) {
                parent.removeView(viewAbove);
            }
            slidingMenu.setContent(viewAbove);
            if (parent != null) {
                parent.addView(slidingMenu, fill);
            }
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_OPEN)) {
            slidingMenu.showMenu();
        } else {
            slidingMenu.showContent();
        }
    }

    /** Whether the action bar slides together with the content; read in onPostCreate. */
    public void a(boolean slidingActionBarEnabled) {
        // Accepted at any time in this stub; the library's helper throws IllegalStateException
        // once onPostCreate has run.
        enableSlide = slidingActionBarEnabled;
    }

    /** A view inside the menu (behind or above), or null. */
    public View a(int id) {
        return slidingMenu != null ? slidingMenu.findViewById(id) : null;
    }

    /** onSaveInstanceState: stores whether the menu is open. */
    public void c(Bundle outState) {
        outState.putBoolean(KEY_MENU_OPEN, slidingMenu.isMenuShowing());
    }

    /** The content view has been set on the activity. */
    public void a(View v, ViewGroup.LayoutParams params) {
        viewAbove = v;
    }

    /** Sets the behind (menu) view. */
    public void b(View view, ViewGroup.LayoutParams layoutParams) {
        slidingMenu.setMenu(view, layoutParams);
    }

    public SlidingMenu a() {
        return slidingMenu;
    }

    /** Shows the menu. */
    public void b() {
        slidingMenu.showMenu();
    }

    /** Shows the content. */
    public void c() {
        slidingMenu.showContent();
    }

    /** onKeyUp: Back closes an open menu. */
    public boolean a(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }
}
