/*
 * Gives every screen an action bar and a sliding navigation menu made of two MenuListFragment
 * lists: a master list in menu_frame and a bottom list in menu_frame_bottom. The intent extra
 * PARAM_MASTER_MENU decides whether the screen is a master or a slave and is passed on to both
 * fragments. Menu choices then flow through MenuListFragment, while broadcast receivers feed back
 * connection state, language changes, restart requests and navigation locks. Options-menu items
 * are rebuilt from menuItems, connected and fadeDegree each time one of them changes through
 * supportInvalidateOptionsMenu.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.service.AerobiaService;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.LanguageManager;
import lv.scada.aerobia.util.TrainingUtil;

/**
 * A base activity that defines some generic action bar settings such as the action icon and the
 * sliding navigation menu.
 */
public class BaseMenuActivity extends SlidingMenuActivity implements
		ActionListener, ActionBarController {

	/**
	 * -1 means no title: onCreate then skips the window title, the action bar title and the custom
	 * title view.
	 */
	private final int titleResId;

	/**
	 * Action items in the order onCreateOptionsMenu adds them; setActions replaces the array and
	 * rebuilds the menu.
	 */
	private MenuAction[] menuItems;
	/**
	 * Null means the connection state is unknown; the value is handed to the connection item when
	 * the menu is built.
	 */
	private Boolean connected;
	/**
	 * Stays null until setFadeDegree is first called; the value is handed to the GPS item when the
	 * menu is built.
	 */
	private Float fadeDegree;
	/**
	 * Set in onCreate, either as new fragments or as fragments restored by the fragment manager;
	 * they are null before onCreate.
	 */
	private MenuListFragment masterMenu, bottomMenu;
	/**
	 * The language and finish receivers live from onCreate to onDestroy, the connection receiver
	 * from onResume to onPause, and messageReceiver is recreated on each resume.
	 */
	private BroadcastReceiver connectionReceiver, languageReceiver, finishReceiver,
			messageReceiver;

	/**
	 * Set only when a gps action is built; LogoLayoutListener reads its icon width to shift the
	 * header logo, and without a gps action it stays null.
	 */
	MenuItem iconMenuItem;

	private LocalBroadcastManager localBroadcaster;

	public BaseMenuActivity(int titleResId, MenuAction... menuItems) {
		this.titleResId = titleResId;
		this.menuItems = menuItems;
	}

	/**
	 * Rebuilds the options menu only when the stored state changes, and a change to or from null
	 * (unknown) counts as one, so repeated broadcasts of the same state cause no redraw.
	 */
	void setConnected(Boolean connected) {
		if (((this.connected == null) && (connected != null))
				|| ((this.connected != null) && (connected == null))
				|| ((this.connected != null) && (connected != null) && (this.connected != connected))) {
			this.connected = connected;
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * The first call always rebuilds, because the stored value starts as null; later calls rebuild
	 * only when the unboxed float differs.
	 */
	protected void setFadeDegree(float fadeDegree) {
		if ((this.fadeDegree == null) || (this.fadeDegree != fadeDegree)) {
			this.fadeDegree = fadeDegree;
			supportInvalidateOptionsMenu();
		}
	}

	@Override
	public void onMenuAction(MenuItem item, MenuAction action) {
		AerobiaApplication.getTracker().sendActionBarClick(action);
	}

	/**
	 * Starts the target as a slave screen for a result through the master fragment; before
	 * onCreate has set masterMenu it does nothing.
	 */
	public void openMenuActivity(Class<? extends BaseMenuActivity> activityClass,
			IntentConfigurator configurator) {
		if (masterMenu != null) {
			masterMenu.launchMenuTarget(activityClass, configurator);
		}
	}

	/**
	 * Runs the same handling as a click, but skips the enabled check and leaves the sliding menu
	 * as it is.
	 */
	protected void selectMenuItem(MenuItemType menuType) {
		if (masterMenu != null) {
			masterMenu.handleMenuItem(menuType);
		}
	}

	/**
	 * Called by LanguageReceiver2, possibly with null if the broadcast has no language extra; it
	 * is empty here.
	 */
	protected void onLanguageChanged(Language language) {
	}

	/**
	 * Locked: setMenuItemsEnabled(false, {start, settings}) makes false XOR membership true only
	 * for start and settings, so every other item is disabled, logout and shutdown in the bottom
	 * list included. Unlocked: true XOR false enables every typed item.
	 */
	protected void setNavigationLocked(boolean locked) {
		if (locked) {
			Set<MenuItemType> unselectableItems = new HashSet<MenuItemType>();
			unselectableItems.add(MenuItemType.start);
			unselectableItems.add(MenuItemType.settings);
			setMenuItemsEnabled(false, unselectableItems);
		}
		else {
			setMenuItemsEnabled(true, Collections.<MenuItemType> emptySet());
		}
	}

	/**
	 * Both fragments must already be set by onCreate.
	 */
	protected void setMenuItemsEnabled(boolean enabled, Set<MenuItemType> unselectableItems) {
		masterMenu.setItemsEnabled(enabled, unselectableItems);
		bottomMenu.setItemsEnabled(enabled, unselectableItems);
	}

	@Override
	public void setActions(MenuAction[] menuItems) {
		this.menuItems = menuItems;
		supportInvalidateOptionsMenu();
	}

	@Override
	public void setTitleText(String text) {
		View customView = getSupportActionBar().getCustomView();
		TextView textView = (TextView) customView.findViewById(R.id.textView);
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * Waits for the next layout pass, because the logo's width and position are only known after
	 * layout; the listener removes itself after one run.
	 */
	protected void positionHeaderLogo() {
		ViewTreeObserver viewTreeObserver = getSupportActionBar().getCustomView()
				.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new LogoLayoutListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AerobiaApplication.getTracker().sendScreen(this);
		ActionBar actionBar;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The window title is set here and the action bar title below, both only when a title
		// resource was given.
		if (titleResId != -1) {
			setTitle(titleResId);
		}

		localBroadcaster = LocalBroadcastManager.getInstance(this);
		connectionReceiver = new ConnectionStateReceiver(this);
		languageReceiver = new LanguageReceiver2(this);
		finishReceiver = new FinishReceiver2(this);

		// Defaults to true, so screens started without the extra are masters; launchMenuTarget
		// always sets it to false.
		boolean mainMenu = getIntent().getBooleanExtra(MenuListFragment.PARAM_MASTER_MENU, true);

		setBehindLayoutRes(R.layout.sliding_menu_frame);
		// On a fresh start both fragments are created; after recreation the fragment manager has
		// already restored them, so they are looked up by container id instead of being added a
		// second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			masterMenu = new MenuListFragment();

			Bundle args = new Bundle();
			args.putBoolean(MenuListFragment.PARAM_MASTER_MENU, mainMenu);
			args.putBoolean(MenuListFragment.PARAM_BOTTOM_MENU, false);
			masterMenu.setArguments(args);

			t.replace(R.id.menu_frame, masterMenu);

			bottomMenu = new MenuListFragment();

			args = new Bundle();
			args.putBoolean(MenuListFragment.PARAM_MASTER_MENU, mainMenu);
			args.putBoolean(MenuListFragment.PARAM_BOTTOM_MENU, true);
			bottomMenu.setArguments(args);

			t.replace(R.id.menu_frame_bottom, bottomMenu);
			t.commit();
		}
		else {
			masterMenu = (MenuListFragment) getSupportFragmentManager().findFragmentById(
					R.id.menu_frame);
			bottomMenu = (MenuListFragment) getSupportFragmentManager().findFragmentById(
					R.id.menu_frame_bottom);
		}

		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		sm.setShadowDrawable(R.drawable.sliding_menu_shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		actionBar = getSupportActionBar();
		setBehindSlidingEnabled(false);

		// customize action bar
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.header_red)));
		if (titleResId != -1) {
			actionBar.setTitle(titleResId);
		}
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setIcon(R.drawable.context_menu_button);
		// Master and slave screens get different custom action bar layouts.
		actionBar
				.setCustomView(mainMenu ? R.layout.sliding_menu_master_native_sherlock_actionbar
						: R.layout.sliding_menu_slave_native_sherlock_actionbar);
		// ORs in DISPLAY_SHOW_CUSTOM, so the options that are already set are kept.
		actionBar.setDisplayOptions(actionBar.getDisplayOptions()
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setHomeButtonEnabled(true);

		// The custom view is shown next to the title, so the title text is copied into its
		// textView as well.
		if (titleResId != -1) {
			View customView = actionBar.getCustomView();
			TextView textView = (TextView) customView.findViewById(R.id.textView);
			if (textView != null) {
				textView.setText(titleResId);
			}
		}

		// These two receivers stay registered while the screen is stopped, so a restart broadcast
		// also finishes screens deeper in the back stack.
		IntentFilter languageFilter = new IntentFilter();
		languageFilter.addAction(LanguageManager.LANGUAGE_CHANGED_ACTION);
		localBroadcaster.registerReceiver(languageReceiver, languageFilter);

		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction(AerobiaApplication.RESTART_ACTION);
		localBroadcaster.registerReceiver(finishReceiver, finishFilter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each action adds its item in array order; an empty array leaves only what the superclass
		// adds.
		for (MenuAction action : menuItems) {
			switch (action) {
			case connection:
				MenuItems.addConnectionItem(getSupportMenuInflater(), menu, connected);
				break;
			case refresh:
				MenuItems.addRefreshItem(getSupportMenuInflater(), menu, this);
				break;
			case ok:
				MenuItems.addOkItem(getSupportMenuInflater(), menu, this);
				break;
			case gps:
				// Kept so LogoLayoutListener can shift the logo by this icon's width.
				iconMenuItem = MenuItems.addGpsItem(getSupportMenuInflater(), menu, fadeDegree);
				break;
			case send_post:
				MenuItems.addActionItem(getSupportMenuInflater(), menu, this, R.menu.menu_send_post,
						R.id.menu_item_send_post, MenuAction.send_post);
				break;
			case add_photo:
				MenuItems.addActionItem(getSupportMenuInflater(), menu, this,
						R.menu.menu_add_photo, R.id.menu_item_add_photo, MenuAction.add_photo);
				break;
			case add_post:
				MenuItems.addActionItem(getSupportMenuInflater(), menu, this, R.menu.menu_add_post,
						R.id.menu_item_add_post, MenuAction.add_post);
				break;
			case edit_post:
				MenuItems.addActionItem(getSupportMenuInflater(), menu, this,
						R.menu.menu_edit_post, R.id.menu_item_edit_post, MenuAction.edit_post);
				break;
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registrations in onCreate.
		localBroadcaster.unregisterReceiver(languageReceiver);
		localBroadcaster.unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home/logo icon opens the sliding menu instead of going up.
		case android.R.id.home:
			AerobiaApplication.getTracker().sendLogoClick();
			showBehindMenu();
			return false;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		// Pairs with the registrations in onResume; messageReceiver was registered with the
		// context, not with the local broadcaster.
		localBroadcaster.unregisterReceiver(connectionReceiver);
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connection broadcasts are not received while paused, so the current state is read again
		// on resume.
		setConnected(AerobiaLifecycle.getInstance().getConnectionAvailable());
		messageReceiver = new MessageReceiver(this);
		registerReceiver(messageReceiver, new IntentFilter(AerobiaService.MESSAGE_PROCESSED_ACTION));
		// Navigation stays locked while a training has an active id; MessageReceiver can change
		// the lock later.
		setNavigationLocked(TrainingUtil.getActiveTrainingId() != null);

		IntentFilter connectionFilter = new IntentFilter();
		connectionFilter.addAction(AerobiaLifecycle.CONNECTION_CHANGED_ACTION);
		localBroadcaster.registerReceiver(connectionReceiver, connectionFilter);
	}

	@Override
	public void onStart() {
		super.onStart();
		AerobiaApplication.getTracker().sendAppView();
	}
}
