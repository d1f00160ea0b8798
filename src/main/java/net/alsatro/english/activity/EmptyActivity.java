/*
 * Hosts the more menu as a modal screen. After inflating the base layout it keeps the toolbar's
 * left button visible but disabled. It then places MoreTabletFragment on tablets or MoreFragment
 * otherwise, in the container, with IS_MODAL set to true.
 */
package net.alsatro.english.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.alsatro.english.R;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.ui.fragment.navigator.more.MoreFragment;
import net.alsatro.english.ui.fragment.navigator.more.MoreTabletFragment;

public class EmptyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base);

        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        setToolbarController(toolbarController);
        toolbarController.setLeftButtonVisibility(View.VISIBLE);
        getToolbarController().setLeftButtonEnable(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment;
        Bundle arg = new Bundle();
        // This bundle replaces whatever arguments MoreFragment.newInstance set, so either fragment
        // sees only IS_MODAL.
        arg.putBoolean("IS_MODAL", Boolean.TRUE);
        if (ScreenController.isTablet()) {
            fragment = new MoreTabletFragment();
        } else {
            fragment = new MoreFragment();
            fragment = MoreFragment.newInstance(new Bundle());
        }
        fragment.setArguments(arg);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }
}
