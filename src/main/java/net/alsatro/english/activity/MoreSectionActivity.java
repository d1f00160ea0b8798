package net.alsatro.english.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.alsatro.english.R;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.ui.fragment.MoreSectionFragment;

/**
 * Shows the more-sections list (MoreSectionFragment) in the shared base layout; the fragment
 * gives the toolbar its title and colours.
 */
public class MoreSectionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base);

        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        setToolbarController(toolbarController);
        // The left button goes back.
        toolbarController.setLeftButtonEnable(true);
        toolbarController.setRightButtonEnable(false);

        // false keeps the toolbar shown and styled by the fragment.
        Fragment fragment = MoreSectionFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
