/*
 * Binds a saved favourite, stored as a JSON string, into a row of the personal list and lets the
 * user remove it. setData parses the JSON into a News, fills image, title, date and summary, makes
 * a row tap open the article, and remembers the favourite. setFavoriteAction then makes the
 * favourite button send a remote delete. On success it removes that favourite from the parent
 * fragment's list and refreshes the adapter. For each row, setData must run before
 * setFavoriteAction, because the latter captures whichever favourite is stored when it runs.
 */
package net.alsatro.english.ui.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.model.News;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.ui.fragment.personaltitle.ArticlesPersonalTitleFragment;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.DateStringUtils;
import net.alsatro.english.util.PreferenceHelper;

public class ArticlePersonalTitleViewHolder extends RecyclerView.ViewHolder {

    public static ArticlePersonalTitleViewHolder newInstance(View view) {

        return new ArticlePersonalTitleViewHolder(view);
    }

    private ArticlePersonalTitleViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.section_title);
        contentTextView = (TextView) itemView.findViewById(R.id.paragraphTextView);
        mArticleImage = (FadeInNetworkImageView) itemView.findViewById(R.id.article_image);
        mDateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
        mFavoriteBtn = (Button) itemView.findViewById(R.id.favorite_article_btn);
        // Every row starts with the active favourite icon, and a failed delete keeps it.
        mFavoriteBtn.setVisibility(View.VISIBLE);

        mFavoriteBtn.setBackgroundResource(R.drawable.icon_favorite_active);

        AlJazeeraTextViewHelper.applyPlainStyle(contentTextView);
        AlJazeeraTextViewHelper.applyBoldStyle(titleTextView);
        AlJazeeraTextViewHelper.applyLightStyle(mDateTextView);

    }

    private TextView titleTextView;
    private TextView contentTextView;
    private FadeInNetworkImageView mArticleImage;
    private TextView mDateTextView;
    private Button mFavoriteBtn;
    private FavoritesNews mFavoritesNews;

    private static final String TAG = ArticlePersonalTitleViewHolder.class.getSimpleName();


    private void setDate(long pubDate) {
        String formattedDate = DateStringUtils.getFormattedDateForNewsGrid(itemView.getContext(), pubDate);
        mDateTextView.setText(formattedDate);

    }

    public void setData(final FavoritesNews favoritesNews) {

        // If parsing yields null, nothing below runs, and the row keeps the views, tap action and
        // favourite from its previous binding.
        News news = News.customJSONString(favoritesNews.JSONstring);

        if (news != null) {
            setImage(news.getImageUrl());
            setTitle(news.getTitle());
            // The favourite bound here is what a later successful delete removes from the
            // fragment's list, wherever an earlier delete has moved it (see setFavoriteAction).
            mFavoritesNews = favoritesNews;
            clickEvent(news);
            setDate(news.getPubDate());
            // Without a summary the content view is not updated and keeps its earlier text.
            if (news.getSummary() != null) {
                setContent(news.getSummaryContent());
            }
        }


    }

    private void clickEvent(final News news) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the content type to item on the same News instance on every tap, before
                // navigating.
                news.setContentType("item");
                SectionIntentController.goToArticleDetail(news);

            }
        });
    }


    private void setImage(final String imageLink) {
        // Posting defers setImageUrl to the view's message queue, so it runs on the UI thread
        // after the current layout work.
        mArticleImage.post(new Runnable() {
            @Override
            public void run() {


                mArticleImage.setImageUrl(imageLink);

            }
        });


    }

    private void setTitle(String title) {


        // The title must not be null. Leading and trailing whitespace is removed before display.
        titleTextView.setText(title.trim());
    }

    public void setFavoriteAction(final News news, final Fragment parent, final RecyclerView.Adapter adapter) {
        // Read when setFavoriteAction runs, not at click time, so a later setData alone does not
        // change which favourite this listener removes.
        final FavoritesNews favoritesNews = mFavoritesNews;

        mFavoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a stored USER_INFORMATION preference the click does nothing and sends no
                // request.
                String userInformation = PreferenceHelper.getStringPreference("USER_INFORMATION", itemView.getContext());


                if (userInformation != null) {
                    // The delete request uses the news passed in, while the local removal uses the
                    // captured favourite, so callers pass the news parsed from that same
                    // favourite.
                    new ArticleController().deleteCollection(AmazonSimpleDBHelper.getInstance(), AlJazeeraApplication.getInstance(), news, new ArticleController.ArticleCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if (parent != null) {

                                // A wrong parent type throws here. The exception is logged and the
                                // adapter is not refreshed.
                                try {
                                    ArrayList<FavoritesNews> newsList = ((ArticlesPersonalTitleFragment) parent).getNewsList();

                                    // ArrayList.remove(Object) removes the first element equal to
                                    // the captured favourite, or nothing if none matches. Example:
                                    // with one favourite left, it is removed, the next check sees
                                    // size 0, and the fragment shows its empty state.
                                    if (newsList != null && newsList.size() > 0)
                                        newsList.remove(favoritesNews);

                                    if (newsList != null && newsList.size() == 0)
                                        ((ArticlesPersonalTitleFragment) parent).showEmptyState();

                                    // A full refresh rebinds every visible row, since positions
                                    // shift after a removal.
                                    adapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    CrashReport.logException(ex);
                                    Log.i(TAG, "Failed the delete collection.");
                                }

                            }
                        }

                        @Override
                        public void onFail(String failMessage) {

                            mFavoriteBtn.setBackgroundResource(R.drawable.icon_favorite_active);
                        }
                    });
                }
            }
        });

    }


    private void setContent(String content) {

        contentTextView.setText(content);
        applyArabicStyle();
    }

    /**
     * Arabic gets 21sp text clipped to two lines. Other languages keep the layout's size and line
     * limit, because nothing here resets them.
     */
    private void applyArabicStyle() {

        if (LenguageController.isVersionArabic()) {
            contentTextView.setTextSize(21);
            contentTextView.setMaxLines(2);
        }

    }
}
