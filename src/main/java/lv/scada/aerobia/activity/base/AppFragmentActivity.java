package lv.scada.aerobia.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lv.scada.aerobia.AerobiaApplication;

/**
 * Base fragment activity that reports its creation and start to the application tracker.
 */
public class AppFragmentActivity extends FragmentActivity {

    /**
     * Same reporting as AppActivity, but for fragment activities.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported after super.onCreate, so the activity and its fragments are already set up.
        AerobiaApplication.getTracker().sendScreen(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AerobiaApplication.getTracker().sendAppView();
    }

}
