/*
 * Holds one list row's type, title and enabled flag; the shared EMPTY instance, with no type or
 * title, is recognised by identity in MenuItemAdapter.
 */
package lv.scada.aerobia.activity.base;

class MenuItemModel {
    public static final MenuItemModel EMPTY = new MenuItemModel(null, null, false);

    public final MenuItemType type;
    public final String title;
    public boolean enabled;

    public MenuItemModel(MenuItemType type, String title, boolean enabled) {
        this.type = type;
        this.title = title;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
