/*
 * Pages through a list of images in a ViewPager, starting at the given index. The close button
 * goes back, and the adapter can show or hide it through the OnClickFullScreen callbacks. The
 * orientation follows the device sensor, and each opening is recorded as an analytics view.
 */
package net.alsatro.english.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.interfaces.OnClickFullScreen;
import net.alsatro.english.model.article.Image;
import net.alsatro.english.ui.adapter.FullScreenGalleryAdapter;
import net.alsatro.english.util.CrashReport;

/**
 * Full-screen image pager. It expects an ArrayList<Image> under "urls" and an optional int
 * "position" (default 0). It extends plain Activity, so no policy dialog appears.
 */
public class GalleryActivity extends Activity implements OnClickFullScreen {

    private final String TAG = GalleryActivity.class.getName();

    private ImageView onBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        // getExtras is dereferenced directly, so the activity must be started with extras. A
        // missing "urls" entry yields a null list, which is handed to the adapter as is.
        ArrayList<Image> urls = (ArrayList<Image>) getIntent().getExtras().getSerializable("urls");
        setContentView(R.layout.gallery_activity_layout);
        onBackButton = (ImageView) findViewById(R.id.closeButton);
        ViewPager viewPager = (ViewPager) findViewById(R.id.galleryPager);
        int position = getIntent().getIntExtra("position", 0);
        onBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // If building the adapter fails, the error is reported and logged. The pager is left empty
        // while the close button and analytics still work.
        try {
            FullScreenGalleryAdapter adapter = new FullScreenGalleryAdapter(this, urls, this);
            viewPager.setAdapter(adapter);
            // ViewPager clamps an out-of-range index; for example, 7 with three images shows the
            // last one.
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.e(TAG, "Error load FullScreenGalery. ");

        }
        AnalyticsController.trackerView("FullScreenImage", "FullScreenImage");

    }

    private void setOrientation(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * This activity is passed to the adapter as its third argument. These two callbacks only
     * toggle the close button and touch no pager state.
     */
    @Override
    public void visible() {
        onBackButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void gone() {
        onBackButton.setVisibility(View.GONE);
    }
}
