/*
 * Menu screen variant of WebViewMenuActivity with the activities caption, offering the refresh and
 * add-post actions.
 */
package lv.scada.aerobia.activity;

import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.MenuAction;

public class ActivitiesWebViewMenuActivity extends WebViewMenuActivity {

    public ActivitiesWebViewMenuActivity() {
        super(R.string.activities_txt_caption, MenuAction.refresh,
                MenuAction.add_post);
    }

}
