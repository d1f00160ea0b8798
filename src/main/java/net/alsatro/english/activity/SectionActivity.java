package net.alsatro.english.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.alsatro.english.R;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.ui.fragment.SectionFragment;

/**
 * Shows a collection (SectionFragment) in the shared base layout. The launching intent's extras
 * (guid, title, TOPIC_TITLE, imageURL, category, contentType ... from SectionIntentController)
 * are passed through as the fragment's arguments.
 */
public class SectionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_base);

        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        toolbarController.setAlphaListener(0);

        setBackToolbarController(toolbarController);

        Fragment fragment = new SectionFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        AnalyticsController.trackerView("Collection", "Collection");
    }

}
