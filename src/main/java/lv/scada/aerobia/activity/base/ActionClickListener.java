/*
 * Passes a menu item click to an ActionListener along with the MenuAction fixed at construction,
 * returning false so the click is not marked consumed.
 */
package lv.scada.aerobia.activity.base;

import com.actionbarsherlock.view.MenuItem;

class ActionClickListener implements MenuItem.OnMenuItemClickListener {

    private final ActionListener listener;
    private final MenuAction action;

    ActionClickListener(ActionListener listener, MenuAction action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        listener.onMenuAction(menuItem, action);
        return false;
    }

}
