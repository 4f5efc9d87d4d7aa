package lv.scada.aerobia.activity.base;

/**
 * Lets code change an activity's title and menu actions; BaseActionBarActivity implements it.
 */
public interface ActionBarController {

    /**
     * Set title text.
     *
     * @param titleText title text
     */
    void setTitleText(String titleText);

    /**
     * Set actions supported by this activity.
     *
     * @param actions array of action definitions
     */
    void setActions(MenuAction[] actions);

}
