/*
 * Builds the sign-in screen in a fixed order. The base layout comes first, because it holds the
 * toolbar fragment that is looked up next. The toolbar is then wired, and the sign-in fragment is
 * placed last in the container.
 */
package net.alsatro.english.activity;

import android.os.Bundle;

import net.alsatro.english.R;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.ui.fragment.social.SocialConnectFragment;

/**
 * Sign-in screen: shows SocialConnectFragment in the shared base layout, with the toolbar's back
 * button.
 */
public class SocialConnectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // The lookup works only after setContentView has inflated the layout holding the toolbar
        // fragment.
        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        setToolbarController(toolbarController);
        // The left button is the back button.
        toolbarController.setLeftButtonEnable(true);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, SocialConnectFragment.newInstance()).commit();
    }
}
