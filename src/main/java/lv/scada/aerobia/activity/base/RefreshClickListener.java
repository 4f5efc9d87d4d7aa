/*
 * Reports a click on the refresh item to its ActionListener as MenuAction.refresh; like the other
 * listeners it returns false, leaving the click unconsumed.
 */
package lv.scada.aerobia.activity.base;

import com.actionbarsherlock.view.MenuItem;

class RefreshClickListener implements MenuItem.OnMenuItemClickListener {

    private final ActionListener listener;

    RefreshClickListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        listener.onMenuAction(menuItem, MenuAction.refresh);
        return false;
    }

}
