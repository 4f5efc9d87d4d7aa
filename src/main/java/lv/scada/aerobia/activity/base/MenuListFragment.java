/*
 * Shows one navigation list inside the sliding menu, either the main items or the bottom
 * logout/shutdown items. A master screen acts on a choice directly: it starts TrainingActivity,
 * opens other screens for a result, shuts down or logs out. A slave screen instead finishes with
 * the chosen MenuItemType as its result, and the master's onActivityResult handles it again. In
 * this way a choice made on any slave screen returns to the master screen that opened it.
 */
package lv.scada.aerobia.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Set;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.ActivitiesActivity;
import lv.scada.aerobia.activity.ActivitiesWebViewMenuActivity;
import lv.scada.aerobia.activity.SettingsActivity;
import lv.scada.aerobia.activity.TrainingActivity;
import lv.scada.aerobia.activity.WorkoutsActivity;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.AppMode;
import lv.scada.aerobia.server.logout.LogoutLauncher;
import lv.scada.aerobia.util.Preconditions;

public class MenuListFragment extends ListFragment {

	private static final String LOG_TAG = "MenuListFragment";

	/**
	 * Used both as a fragment argument and as an intent extra read by BaseMenuActivity.onCreate.
	 */
	static final String PARAM_MASTER_MENU = "master-menu";
	static final String PARAM_BOTTOM_MENU = "bottom-menu";

    /**
     * Request code that onActivityResult matches to recognise a slave screen's menu choice.
     */
    private static final int MENU_RESULT = 102;


	/**
	 * Starts the activity without expecting a result, so nothing comes back to onActivityResult.
	 */
	void startActivityAnimated(Class<? extends Activity> activityClass) {
		Activity activity = getActivity();
		Intent intent = new Intent(activity, activityClass);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	
	/**
	 * The slave path: the caller's MenuListFragment reads "menu-type" in onActivityResult and acts
	 * on it.
	 */
	private void finishWithResult(MenuItemType menuType) {
		Activity activity = getActivity();
		Intent data = new Intent();
		data.putExtra("menu-type", (Parcelable) menuType);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	
	public void launchMenuTarget(Class<? extends BaseMenuActivity> activityClass,
			IntentConfigurator configurator) {
		Activity activity = getActivity();
		Intent intent = new Intent(activity, activityClass);
		if (configurator != null) {
			configurator.configure(intent);
		}
		// Written after configure, so the new screen is always a slave, whatever extras the
		// configurator set.
		intent.putExtra(MenuListFragment.PARAM_MASTER_MENU, false);
		startActivityForResult(intent, MENU_RESULT);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}


	public void handleMenuItem(MenuItemType type) {
		// Fragments without this argument act as master.
		boolean masterMenu = getArguments().getBoolean(PARAM_MASTER_MENU, true);
        AerobiaLog.info(LOG_TAG, "Menu: " + type + "; measter: " + masterMenu);
		AerobiaApplication.getTracker().sendMenuItemClick(type);
		switch (type) {
		case start:
			// Selecting the screen that is already open does nothing, here and in the cases below.
			if (!(getActivity() instanceof TrainingActivity)) {
				if (masterMenu) {
					startActivityAnimated(TrainingActivity.class);
				}
				else {
					finishWithResult(MenuItemType.start);
				}
			}
			break;
		case activities:
			if (!(getActivity() instanceof ActivitiesActivity)) {
				if (masterMenu) {
					// InternalNative mode opens the native list; every other mode opens the web
					// view screen, whose start page HybridUrlIntentConfigurator sets.
					launchMenuTarget(
							AerobiaApplication.mode == AppMode.InternalNative ? ActivitiesActivity.class
									: ActivitiesWebViewMenuActivity.class,
							new HybridUrlIntentConfigurator(this));
				}
				else {
					finishWithResult(MenuItemType.activities);
				}
			}
			break;
		case trainings:
			if (!(getActivity() instanceof WorkoutsActivity)) {
				if (masterMenu) {
					launchMenuTarget(WorkoutsActivity.class, null);
				}
				else {
					finishWithResult(MenuItemType.trainings);
				}
			}
			break;
		case settings:
			if (!(getActivity() instanceof SettingsActivity)) {
				if (masterMenu) {
					launchMenuTarget(SettingsActivity.class, null);
				}
				else {
					finishWithResult(MenuItemType.settings);
				}
			}
			break;

		case shutdown:
			if (masterMenu) {
				// Finishes this screen before disposing of the service; slave screens pass
				// shutdown back up so that only the master does this.
				getActivity().finish();
				AerobiaApplication.disposeService();
			}
			else {
				finishWithResult(MenuItemType.shutdown);
			}
			break;
		
		case logout:
			if (masterMenu) {
				// Runs the logout job; only an Ok result leads to MainActivity, through
				// LogoutCallback.
				LogoutLauncher.start(new LogoutCallback(this));
			}
			else {
				finishWithResult(MenuItemType.logout);
			}
			break;
		}
	}

	
	/**
	 * Each item with a type becomes enabled XOR membership; an item without one stays disabled.
	 * With enabled false and {start, settings}, start
	 * and settings become enabled and all others disabled. Requires the adapter set in
	 * onActivityCreated.
	 */
	public void setItemsEnabled(boolean enabled, Set<MenuItemType> unselectableItems) {
		MenuItemAdapter menuItemAdapter = (MenuItemAdapter) getListAdapter();
		for (int i = 0; i < menuItemAdapter.getCount(); i++) {
			MenuItemModel item = menuItemAdapter.getItem(i);
			item.setEnabled(item.type != null && (enabled ^ unselectableItems.contains(item.type)));
		}
		menuItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Defaults to true, so a fragment without arguments builds the bottom list.
		boolean bottomMenu = getArguments().getBoolean(PARAM_BOTTOM_MENU, true);
		// onListItemClick later casts the host activity to SlidingMenuActivity.
		Preconditions.checkAssignable(getActivity(), SlidingMenuActivity.class);
		MenuItemAdapter adapter = new MenuItemAdapter(getActivity());
		if (bottomMenu) {
			// The bottom menu holds only the EMPTY entry followed by logout and shutdown.
			adapter.add(MenuItemModel.EMPTY);
			adapter.add(new MenuItemModel(MenuItemType.logout,
					getString(R.string.layout_logout), true));
			adapter.add(new MenuItemModel(MenuItemType.shutdown,
					getString(R.string.main_menu_caption_shutdown), true));
		}
		else {
			adapter.add(new MenuItemModel(MenuItemType.start,
					getString(R.string.main_menu_caption_start), true));
			adapter.add(new MenuItemModel(MenuItemType.activities,
					getString(R.string.main_menu_caption_activities), true));
			adapter.add(new MenuItemModel(MenuItemType.trainings,
					getString(R.string.main_menu_caption_trainings), true));
			adapter.add(new MenuItemModel(MenuItemType.settings,
					getString(R.string.main_menu_caption_settings), true));
		}
		setListAdapter(adapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: a slave started from the master finishes with trainings, this fragment receives
		// it and handleMenuItem(trainings) launches WorkoutsActivity. Other request codes and
		// cancelled results are ignored.
		if (requestCode == MENU_RESULT && resultCode == Activity.RESULT_OK) {
            MenuItemType type = (MenuItemType) data.getParcelableExtra("menu-type");
            handleMenuItem(type);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sliding_menu_list, null);
		return view;
	}
		
	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
        AerobiaLog.info(LOG_TAG, "Clicked on menu position " + position);
		super.onListItemClick(l, v, position, id);
        MenuItemModel item = (MenuItemModel) l.getAdapter().getItem(position);
        AerobiaLog.info(LOG_TAG, "Clicked on menu item " + item.type);
		// Clicks on disabled items, such as those locked by setNavigationLocked, are ignored.
		if (item.enabled) {
            AerobiaLog.info(LOG_TAG, "It is enabled");
			SlidingMenuActivity menuActivity = (SlidingMenuActivity) getActivity();
			// Closes the sliding menu before the choice starts or finishes an activity.
			menuActivity.showContent();
			handleMenuItem(item.type);

		}
	}
}
