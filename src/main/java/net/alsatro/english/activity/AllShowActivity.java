/*
 * Shows an AllShowFragment under a toolbar with a back button, and records a "ViewAll" analytics
 * view. The launching intent's extras are passed on to the fragment as its arguments.
 */
package net.alsatro.english.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.alsatro.english.R;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.ui.fragment.AllShowFragment;

public class AllShowActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_base);

        // The toolbar is a fragment found by id, so this lookup only works after setContentView
        // has inflated the layout.
        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        toolbarController.setAlphaListener(0);

        setBackToolbarController(toolbarController);

        Fragment fragment = AllShowFragment.newInstance();
        // If the intent has no extras, getExtras returns null and the fragment gets no arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        AnalyticsController.trackerView("ViewAll", "ViewAll");

    }

}
