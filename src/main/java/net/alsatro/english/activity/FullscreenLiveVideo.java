/*
 * Plays video in a VideoScreenFragment that fills the screen and receives the launching intent's
 * extras. The screen stays on while this activity exists. It extends FragmentActivity, not
 * BaseActivity, so no policy dialog or push receiver is set up here.
 */
package net.alsatro.english.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import net.alsatro.english.R;
import net.alsatro.english.ui.fragment.VideoScreenFragment;

public class FullscreenLiveVideo extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.fragment_video_full_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        VideoScreenFragment fragment = new VideoScreenFragment();
        fragment.setArguments(getIntent().getExtras());
        // Both flags are set before the transaction commits, so the fragment already has them when
        // it is attached.
        fragment.setFullScreen(true);
        fragment.setFitAspect(true);

        getSupportFragmentManager().beginTransaction().replace(R.id.videoSurfaceContainer, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
