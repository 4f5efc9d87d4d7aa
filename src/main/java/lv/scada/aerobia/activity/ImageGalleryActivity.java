/*
 * Pages through a set of images in a ViewPager, one ImageFragment per url. onCreate must call
 * readIntent before setupPager, because setupPager sizes and fills the fragment list from
 * imageUrls and then jumps to startIndex. Finishing slides out to the right, and lifecycle events
 * pause or resume AerobiaLifecycle.
 */
package lv.scada.aerobia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.AerobiaLifecycle;
import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.base.AppFragmentActivity;
import lv.scada.aerobia.activity.map.ImageFragment;
import lv.scada.aerobia.activity.map.ImagePagerAdapter;
import lv.scada.aerobia.log.AerobiaLog;

/**
 * Image gallery activity.
 */
public class ImageGalleryActivity extends AppFragmentActivity {

    private String[] imageUrls;

    private int startIndex;

    private PagerAdapter pagerAdapter;

    private void readIntent() {
        // All gallery data travels in the nested "bundleGalleryData" bundle.
        Bundle extras = getIntent().getBundleExtra("bundleGalleryData");

        // A missing "imageIdx" reads as 0, so the pager then starts at the first image.
        startIndex = extras.getInt("imageIdx");
        imageUrls = extras.getStringArray("imageUrls");
    }

    private void setupPager() {
        List<Fragment> pagerFragments = new ArrayList<Fragment>(imageUrls.length);

        for (int i = 0; i < imageUrls.length; i++) {
            // Each fragment gets its position and its url; with three urls the positions are 0, 1
            // and 2.
            pagerFragments.add(ImageFragment.newInstance(i, imageUrls[i]));
        }

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), pagerFragments);

        ViewPager viewPager = (ViewPager) findViewById(R.id.imageGallery_pager);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so that the requested page exists when it is selected.
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        AerobiaLifecycle.getInstance().pauseLifecycle();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AerobiaLog.info("ImageGalleryActivity", "onCreate");
        setContentView(R.layout.image_gallery_activity);

        readIntent();
        setupPager();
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
