package lv.scada.aerobia.activity.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Base activity for the sliding menu.
 */
public class SlidingMenuActivity extends SherlockFragmentActivity {
	/**
	 * Created in onCreate. Every method that uses it throws a NullPointerException if called
	 * before onCreate.
	 */
	private com.jeremyfeinstein.slidingmenu.lib.a.a_2 slidingMenuHelper;

	/**
	 * Set the behind view with the given layout parameters.
	 * 
	 * @param v
	 *            the behind view
	 * @param params
	 *            the layout parameters
	 */
	public void addBehindView(final View v, final ViewGroup.LayoutParams params) {
		slidingMenuHelper.b(v, params);
	}

	/**
	 * Set the layout of the behind view.
	 * 
	 * @param layoutRes
	 *            the new behind view res
	 */
	public void setBehindLayoutRes(final int layoutRes) {
		// Inflates with no parent and goes through setBehindContentView, so the view fills its
		// parent.
		setBehindContentView(getLayoutInflater().inflate(layoutRes, null));
	}

	/**
	 * Set whether sliding should be enabled.
	 * 
	 * @param sliding
	 *            true to enable, false to disable
	 */
	public void setBehindSlidingEnabled(final boolean sliding) {
		slidingMenuHelper.a(sliding);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#findViewById(int)
	 */
	@Override
	public View findViewById(int id) {
		// The activity's own hierarchy is searched first. slidingMenuHelper is asked only when
		// that search returns null.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return slidingMenuHelper.a(id);
	}

	/**
	 * Gets the sliding menu.
	 * 
	 * @return {@link SlidingMenu}
	 */
	public SlidingMenu getSlidingMenu() {
		return slidingMenuHelper.a();
	}

	/**
	 * Shows the behind view
	 */
	public void showBehindMenu() {
		slidingMenuHelper.b();
	}

	/**
	 * Show the content view.
	 */
	public void showContent() {
		slidingMenuHelper.c();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created after super.onCreate, and before any content or behind view can be set.
		slidingMenuHelper = new com.jeremyfeinstein.slidingmenu.lib.a.a_2(this);
		// The saved state is passed on unchanged; it is null on a fresh start.
		slidingMenuHelper.a(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// slidingMenuHelper gets the key first. The default key handling runs only when it returns
		// false.
		return slidingMenuHelper.a(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPostCreate(android.os.Bundle)
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after super.onPostCreate, so by then the content set in onCreate is in place.
		slidingMenuHelper.b(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Called after super has written its state into outState, on the same bundle.
		slidingMenuHelper.c(outState);
	}

	/**
	 * Set the behind view, filling its parent.
	 * 
	 * @param view
	 *            the behind view
	 */
	public void setBehindContentView(final View view) {
		// Both dimensions are MATCH_PARENT.
		addBehindView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#setContentView(int)
	 */
	@Override
	public void setContentView(int id) {
		// Routed through the View overload so slidingMenuHelper sees content set by resource id
		// too.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#setContentView(android.view.View)
	 */
	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#setContentView(android.view.View,
	 * android.view.ViewGroup.LayoutParams)
	 */
	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		// Called after super.setContentView, with the same view and params.
		slidingMenuHelper.a(v, params);
	}
}
