/*
 * Shows one image whose address comes from the "url" intent extra. onCreate starts a LoadImageTask
 * and hands the ImageView and url to ImageLoadCallback. AerobiaLifecycle is paused on back and
 * leave events and resumed in onResume.
 */
package lv.scada.aerobia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.AppActivity;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.ServerClient;
import lv.scada.aerobia.server.image.LoadImageTask;

/**
 * Image viewer activity.
 */
public class ImageActivity extends AppActivity {

    final ImageActivityHandler handler = new ImageActivityHandler(this);

    @Override
    public void onBackPressed() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AerobiaLog.info("ImageActivity", "onCreate");
        setContentView(R.layout.image_activity);
        Intent intent = getIntent();
        // A missing extra gives null, which is passed to the task unchanged.
        String url = intent.getStringExtra("url");
        ImageView image = (ImageView) findViewById(R.id.imageView);
        final ServerClient server = AerobiaApplication.getServer();
        // With no server client the load is skipped, and the view keeps whatever the layout gives
        // it.
        if (server != null) {
            new LoadImageTask("image", server, url,
                    new ImageLoadCallback(this, image, url)).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AerobiaLifecycle.getInstance().resumeLifecycle();
    }

    @Override
    protected void onUserLeaveHint() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onUserLeaveHint();
    }
}
