package net.alsatro.english.activity.intents;

import android.content.Intent;
import android.os.Bundle;

import net.alsatro.english.activity.ArticleDetailActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.News;
import net.alsatro.english.util.Constants;

/**
 * Builds the arguments of the article detail screen from a News item, under the
 * Constants.KeysBundleArticleDetail keys, and opens ArticleDetailActivity with them.
 */
public class ArticleDetailIntent {

    private Bundle mBundle;

    /**
     * guid, section title and datasource are never null (their getters give "" instead); the image
     * URL and topic title are passed on as they are, null included.
     */
    public ArticleDetailIntent(News news) {
        mBundle = new Bundle();
        mBundle.putString(Constants.KeysBundleArticleDetail.GUID, news.getGuid());
        mBundle.putString(Constants.KeysBundleArticleDetail.IMAGE_URL, news.getImageUrl());
        mBundle.putString(Constants.KeysBundleArticleDetail.TOPIC_TITLE, news.getTopicTitle());
        mBundle.putString(Constants.KeysBundleArticleDetail.SECTION_TITLE, news.getSectionTitle());
        mBundle.putString(Constants.KeysBundleArticleDetail.DATASOURCE, news.getDatasource());
    }

    /**
     * The arguments for an ArticleDetailFragment.
     */
    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
     */
    public void open() {
        Intent intent = new Intent(AlJazeeraApplication.getInstance(), ArticleDetailActivity.class);
        intent.putExtras(mBundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlJazeeraApplication.getInstance().startActivity(intent);
    }
}
