package lv.scada.aerobia.activity.base;

import android.app.Activity;
import android.os.Bundle;

import lv.scada.aerobia.AerobiaApplication;

/**
 * Base activity that reports its creation and start to the application tracker.
 */
public class AppActivity extends Activity {

    /**
     * Reports to the tracker after super.onCreate, so the activity is set up when the tracker sees
     * it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AerobiaApplication.getTracker().sendScreen(this);
    }

    @Override
    public void onStart() {
        // Reports the start after super.onStart.
        super.onStart();
        AerobiaApplication.getTracker().sendAppView();
    }

}
