package net.alsatro.english.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import net.alsatro.english.R;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.notification.event.ArticleDetailEvent;
import net.alsatro.english.ui.fragment.ArticleDetailFragment;

/**
 * Shows ArticleDetailFragment in the shared base layout, with the launching intent's extras as
 * its arguments. Articles opened from inside an article (links, suggested articles) arrive as
 * ArticleDetailEvent.AddNewsActivity and are stacked in the same container, so back returns to
 * the previous article.
 */
public class ArticleDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        // The fragment enables the button on the other side, for sharing, once the article has loaded.
        setBackToolbarController(toolbarController);

        Fragment fragment = ArticleDetailFragment.newInstance();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Registered only while started, so when several article screens are stacked only the visible
     * one takes the new article.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Replaces the shown article with the posted one and keeps the old one on the back stack.
     */
    public void onEvent(ArticleDetailEvent.AddNewsActivity addNewsActivity) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, addNewsActivity.getFragment())
                .addToBackStack(null)
                .commit();
    }
}
