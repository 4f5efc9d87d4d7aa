/*
 * Reports a click on the ok item to its ActionListener as MenuAction.ok, returning false so the
 * click is not marked consumed.
 */
package lv.scada.aerobia.activity.base;

import com.actionbarsherlock.view.MenuItem;

class OkClickListener implements MenuItem.OnMenuItemClickListener {

    private final ActionListener listener;

    OkClickListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        listener.onMenuAction(menuItem, MenuAction.ok);
        return false;
    }

}
