/*
 * Adds single action bar items to a Sherlock menu by inflating a menu resource and then finding
 * the item to set its state or click listener. Connection and GPS items are disabled status icons;
 * refresh, ok and the generic action items report clicks to an ActionListener through small
 * listener classes.
 */
package lv.scada.aerobia.activity.base;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import lv.scada.aerobia.R;

public class MenuItems {

    /**
     * Maps accuracy in meters to one of six icons, smaller being better: null or over 250 gives
     * gps_0, over 40 gps_1, over 30 gps_2, over 12 gps_3, over 6 gps_4, else gps_5; for example 35
     * gives gps_2 and exactly 250 gives gps_1.
     */
    private static int gpsIconResFor(final Float accuracyInMeters) {
        if (accuracyInMeters == null || accuracyInMeters > 250) {
            return R.drawable.gps_0;
        } else {
            if (accuracyInMeters > 40) {
                return R.drawable.gps_1;
            } else if (accuracyInMeters > 30) {
                return R.drawable.gps_2;
            } else if (accuracyInMeters > 12) {
                return R.drawable.gps_3;
            } else if (accuracyInMeters > 6) {
                return R.drawable.gps_4;
            }
        }
        return R.drawable.gps_5;
    }

    public static MenuItem addConnectionItem(MenuInflater inflater, Menu menu, Boolean connected) {
        inflater.inflate(R.menu.menu_connection, menu);
        MenuItem connectionItem = menu.findItem(R.id.menu_item_connection);
        // Unknown state hides the item; a known state shows it disabled, so it acts as an
        // indicator and not a button.
        if (connected == null) {
            connectionItem.setVisible(false);
        } else {
            connectionItem.setVisible(true);
            connectionItem.setEnabled(false);
            connectionItem.setIcon(connected ? R.drawable.connection_available : R.drawable.connection_unavailable);
        }
        return connectionItem;
    }

    public static MenuItem addGpsItem(MenuInflater inflater, Menu menu, Float accuracy) {
        inflater.inflate(R.menu.menu_gps, menu);
        MenuItem gpsItem = menu.findItem(R.id.menu_gps);
        gpsItem.setVisible(true);
        gpsItem.setEnabled(false);
        gpsItem.setIcon(gpsIconResFor(accuracy));
        return gpsItem;
    }

    public static MenuItem addRefreshItem(MenuInflater inflater, Menu menu, ActionListener listener) {
        inflater.inflate(R.menu.menu_refresh, menu);
        MenuItem refreshItem = menu.findItem(R.id.menu_item_refresh);
        refreshItem.setOnMenuItemClickListener(new RefreshClickListener(listener));
        return refreshItem;
    }

    public static MenuItem addActionItem(MenuInflater inflater, Menu menu, ActionListener listener, int menuRes, int menuItemId,
                                         MenuAction menuAction) {
        inflater.inflate(menuRes, menu);
        MenuItem actionItem = menu.findItem(menuItemId);
        // The menuAction given here is what the listener later receives, so it must match the item
        // being inflated.
        actionItem.setOnMenuItemClickListener(new ActionClickListener(listener, menuAction));
        return actionItem;
    }

    public static MenuItem addOkItem(MenuInflater inflater, Menu menu, ActionListener listener) {
        inflater.inflate(R.menu.menu_ok, menu);
        MenuItem okItem = menu.findItem(R.id.menu_item_ok);
        okItem.setOnMenuItemClickListener(new OkClickListener(listener));
        return okItem;
    }

}
