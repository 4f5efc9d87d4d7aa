package lv.scada.aerobia.activity.base;

import com.actionbarsherlock.view.MenuItem;

/**
 * Definition of a listener that handles menu item selection actions for Aerobia menu items
 */
public interface ActionListener {

    /**
     * Handle menu item selection actions for Aerobia menu items
     *
     * @param menuItem menu item
     * @param menuAction Aerobia action identification
     */
    void onMenuAction(MenuItem menuItem, MenuAction menuAction);

}
