/*
 * Base for screens whose only action bar item is ok; clicks still reach the tracker through super,
 * and then ok clicks call the subclass's onOkAction.
 */
package lv.scada.aerobia.activity.base;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

public abstract class OkActionActivity extends BaseActionBarActivity {

    public OkActionActivity(int title) {
        super(title, MenuAction.ok);
    }

    protected abstract void onOkAction();

    @Override
    public void onMenuAction(MenuItem menuItem, MenuAction menuAction) {
        super.onMenuAction(menuItem, menuAction);
        if (menuAction == MenuAction.ok) {
            onOkAction();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
