/*
 * Base action bar activity: it styles the Sherlock action bar with a red background, a back icon
 * and a custom title view, and builds the options menu from the MenuAction list given to the
 * constructor or to setActions. Items are created through MenuItems, whose click listeners call
 * back onMenuAction. Local broadcasts drive state: ConnectionReceiver updates the connection icon
 * while the activity is resumed, LanguageReceiver forwards language changes, and FinishReceiver
 * closes the activity on a restart broadcast.
 */
package lv.scada.aerobia.activity.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.support.Language;
import lv.scada.aerobia.util.LanguageManager;

public class BaseActionBarActivity extends SherlockFragmentActivity implements ActionListener, ActionBarController {
    /**
     * Title string resource; -1 means no title, and onCreate then skips every place that would set
     * it.
     */
    private final int titleRes;
    private android.support.v4.content.LocalBroadcastManager broadcaster;
    /**
     * The receivers share one local broadcast manager; the connection receiver is registered only
     * between onResume and onPause, the other two from onCreate to onDestroy.
     */
    private BroadcastReceiver connectionReceiver;
    private BroadcastReceiver languageReceiver;
    private BroadcastReceiver finishReceiver;
    /**
     * Last known connection state; null means unknown, which hides the connection item instead of
     * showing an available or unavailable icon.
     */
    private Boolean connected;
    private Float gpsAccuracy;
    /**
     * Actions shown in the menu, in order; onCreateOptionsMenu iterates it, so it must not be null
     * when the menu is built.
     */
    private MenuAction[] actions;

    public BaseActionBarActivity(int titleRes, MenuAction... actions) {
        this.titleRes = titleRes;
        this.actions = actions;
    }

    /**
     * Stores the new state and rebuilds the menu only when it differs from the stored one,
     * counting a change to or from null; for example true then true does nothing, while true then
     * null hides the icon.
     */
    void setConnected(Boolean connected) {
        if ((this.connected == null && connected != null) ||
            (this.connected != null && connected == null) ||
            (this.connected != null && connected != null && this.connected != connected)) {
            this.connected = connected;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Handle click on action for this activity.
     *
     * @param menuItem menu item
     * @param menuAction Aerobia action identification
     */
    @Override
    public void onMenuAction(MenuItem menuItem, MenuAction menuAction) {
        // The base version only reports the click to the tracker; subclasses such as
        // OkActionActivity call super and then act on the action.
        AerobiaApplication.getTracker().sendActionBarClick(menuAction);
    }

    /**
     * Set actions supported by this activity.
     *
     * @param actions array of action definitions
     */
    @Override
    public void setActions(MenuAction[] actions) {
        this.actions = actions;
        // Rebuilding the menu makes onCreateOptionsMenu run again with the new array.
        supportInvalidateOptionsMenu();
    }

    /**
     * Called to handle a change of language.
     *
     * @param language language
     */
    protected void onLanguageChanged(Language language) {
    }

    @Override
    public void setTitleText(String titleText) {
        // Relies on the custom view installed in onCreate; if that layout has no textView the call
        // changes nothing.
        View customView = getSupportActionBar().getCustomView();
        TextView t = (TextView) customView.findViewById(R.id.textView);
        if (t != null) {
            t.setText(titleText);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing activity plays the slide transition;
        // FinishReceiver and the home button both go through here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AerobiaApplication.getTracker().sendScreen(this);
        // Sets the 'Media' stream to be the volume stream for this application
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (titleRes != -1) {
            setTitle(titleRes);
        }

        broadcaster = android.support.v4.content.LocalBroadcastManager.getInstance(this);

        connectionReceiver = new ConnectionReceiver(this);
        languageReceiver = new LanguageReceiver(this);
        finishReceiver = new FinishReceiver(this);

        final ActionBar actionBar = getSupportActionBar();
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.header_red));
        actionBar.setBackgroundDrawable(colorDrawable);

        if (titleRes != -1) {
            actionBar.setTitle(titleRes);
        }
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon(R.drawable.back_button);
        actionBar.setCustomView(R.layout.back_forward_native_sherlock_actionbar);
        // OR-ing keeps the display options already set while turning on the custom view that
        // carries the title text.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(true);

        if (titleRes != -1) {
            View customView = actionBar.getCustomView();
            TextView t = (TextView) customView.findViewById(R.id.textView);
            if (t != null) {
                t.setText(titleRes);
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LanguageManager.LANGUAGE_CHANGED_ACTION);
        // Language and restart broadcasts stay registered until onDestroy, so they also arrive
        // while the activity is paused or stopped.
        broadcaster.registerReceiver(languageReceiver, intentFilter);

        IntentFilter finishAppFilter = new IntentFilter();
        finishAppFilter.addAction(AerobiaApplication.RESTART_ACTION);
        broadcaster.registerReceiver(finishReceiver, finishAppFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are inflated in array order, so the order of the actions fixes the order in which
        // items are added.
        for (MenuAction action : actions) {
            switch (action) {
                case connection:
                    // connected and gpsAccuracy are read only while the menu is built, which is
                    // why a change to them needs the menu rebuilt.
                    MenuItems.addConnectionItem(getSupportMenuInflater(), menu, connected);
                    break;
                case refresh:
                    MenuItems.addRefreshItem(getSupportMenuInflater(), menu, this);
                    break;
                case ok:
                    MenuItems.addOkItem(getSupportMenuInflater(), menu, this);
                    break;
                case gps:
                    MenuItems.addGpsItem(getSupportMenuInflater(), menu, gpsAccuracy);
                    break;
                case send_post:
                    MenuItems.addActionItem(getSupportMenuInflater(), menu, this, R.menu.menu_send_post, R.id.menu_item_send_post,
                            MenuAction.send_post);
                    break;
                case add_photo:
                    MenuItems.addActionItem(getSupportMenuInflater(), menu, this, R.menu.menu_add_photo, R.id.menu_item_add_photo,
                            MenuAction.add_photo);
                    break;
                case add_post:
                    MenuItems.addActionItem(getSupportMenuInflater(), menu, this, R.menu.menu_add_post, R.id.menu_item_add_post,
                            MenuAction.add_post);
                    break;
                case edit_post:
                    MenuItems.addActionItem(getSupportMenuInflater(), menu, this, R.menu.menu_edit_post, R.id.menu_item_edit_post,
                            MenuAction.edit_post);
                    break;
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        broadcaster.unregisterReceiver(languageReceiver);
        broadcaster.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                AerobiaApplication.getTracker().sendLogoClick();
                finish();
                // The home icon, shown as a back button, closes this activity after logging the
                // click.
                handled = false;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // Connection updates are needed only while the activity is in the foreground, so the
        // receiver is removed here and added again in onResume.
        broadcaster.unregisterReceiver(connectionReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current state is read before the receiver is registered, so a change missed while
        // paused still shows up when the activity returns.
        setConnected(AerobiaLifecycle.getInstance().getConnectionAvailable());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AerobiaLifecycle.CONNECTION_CHANGED_ACTION);
        broadcaster.registerReceiver(connectionReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        AerobiaApplication.getTracker().sendAppView();
    }

}
