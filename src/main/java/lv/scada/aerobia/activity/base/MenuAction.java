package lv.scada.aerobia.activity.base;

/**
 * Specifies Aerobia menu item and action identification
 */
public enum MenuAction {

    /**
     * Each constant needs a case in BaseActionBarActivity.onCreateOptionsMenu; a constant without
     * one adds no menu item.
     */
    connection,
    refresh,
    ok,
    gps,
    send_post,
    add_photo,
    add_post,
    edit_post

}
