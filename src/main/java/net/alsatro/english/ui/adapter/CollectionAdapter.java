/*
 * Shows a section collection in a RecyclerView whose position 0 is a supplied header view and
 * whose later positions are News rows from the SectionResponseModel, offset by one. Binding the
 * header fills it from headerBundle and sets the favorite button according to whether mIdsList
 * holds the bundle's guid. Tapping that button runs setFavorite, which adds or removes the
 * collection through ArticleController. The button, mNewsCoverIsSelect and mIdsList change only in
 * the result callbacks. Tapping a row opens its article detail.
 */
package net.alsatro.english.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.SocialConnectActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.SectionResponseModel;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.ui.viewholder.NewsCollectionViewHolder;
import net.alsatro.english.ui.viewholder.section.HeaderViewHolder;
import net.alsatro.english.util.PreferenceHelper;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    /**
     * Kept from the last header bind so the favorite callbacks can repaint its button.
     */
    private HeaderViewHolder mHeaderViewHolder;
    private final View header;
    private final ArrayList<News> mNews;
    private SectionResponseModel mSectionModel;
    private Bundle headerBundle;
    private ArrayList<String> mIdsList;
    private Context mContext;
    /**
     * Whether the collection is currently a favorite; it decides between add and delete in
     * setFavorite and is set on bind and by each callback.
     */
    private boolean mNewsCoverIsSelect;

    public CollectionAdapter(View header, SectionResponseModel newsCategoryModel,
                             Bundle headerBundle, Context mContext, ArrayList<String> mIdsList) {
        // A null header is rejected at construction, since position 0 always binds it.
        if (header == null) {
            throw new IllegalArgumentException("header may not be null");
        }
        this.header = header;
        // mNews is the model's own list, so the item count follows its size at the time
        // getItemCount runs.
        this.mNews = newsCategoryModel.data.newsModels;
        this.mSectionModel = newsCategoryModel;
        this.headerBundle = headerBundle;
        this.mIdsList = mIdsList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(header);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_section, parent, false);
            return new NewsCollectionViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isHeader(position)) {
            mHeaderViewHolder = (HeaderViewHolder) holder;
            // A non-empty header image URL overrides the bundle's "images" entry before the header
            // is shown.
            if (null != mSectionModel.data.header.imageURL && !mSectionModel.data.header.imageURL.isEmpty()) {
                headerBundle.putString("images", mSectionModel.data.header.imageURL);
            }
            mHeaderViewHolder.setInformation(headerBundle);
            if (mIdsList.contains(headerBundle.getString("guid"))) {
                mNewsCoverIsSelect = true;
                mHeaderViewHolder.favoritesButton.setBackgroundResource(R.drawable.icon_tag);
            } else {
                mNewsCoverIsSelect = false;
                mHeaderViewHolder.favoritesButton.setBackgroundResource(R.drawable.ic_tag_grey);
            }
            mHeaderViewHolder.favoritesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AnalyticsController.trackerEvent("OnClick_FavoriteCollection");
                    setFavorite();
                }
            });
            return;
        }
        NewsCollectionViewHolder newsHolder = (NewsCollectionViewHolder) holder;
        // Row positions are one past their index in mNews, so position 1 shows mNews.get(0).
        newsHolder.setData(mNews.get(position - 1));
        newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsController.trackerEvent("OnClick_Item_News");
                // Position is captured at bind time; the guard keeps the header slot from being
                // read as a row.
                if (position > 0) {
                    News news = mNews.get(position - 1);
                    news.setContentType("item");
                    SectionIntentController.goToArticleDetail(news);
                }
            }
        });
    }


    private void setFavorite() {
        // A stored USER_INFORMATION preference counts as signed in; without it the user is sent to
        // SocialConnectActivity.
        if (PreferenceHelper.getStringPreference("USER_INFORMATION", mContext) != null) {
            final News news = new News();
            if (news.getName() != null) {
                news.setTitle(news.getName());
            }
            news.setImageUrl(headerBundle.getString("imageURL"));
            news.setSectionTitle(headerBundle.getString("TOPIC_TITLE"));
            // This replaces any earlier title with the category.
            news.setTitle(headerBundle.getString("category"));
            news.setCategory(headerBundle.getString("category"));
            news.setGuid(headerBundle.getString("guid"));
            // Not selected means add, and selected means delete. Example: a guid found in mIdsList
            // at bind gives true, so a tap deletes and a success removes the guid from the list.
            if (!mNewsCoverIsSelect) {
                new ArticleController().updateCollection(AmazonSimpleDBHelper.getInstance(),
                        AlJazeeraApplication.getInstance(), news, headerBundle.getString("contentType"), true, new ArticleController.ArticleCallback() {
                            @Override
                            public void onSuccess(String info) {
                                mHeaderViewHolder.favoritesButton.setBackgroundResource(R.drawable.icon_tag);
                                mNewsCoverIsSelect = true;
                                // mIdsList is updated only on success, so a later bind shows the
                                // stored state.
                                mIdsList.add(news.getGuid());
                            }

                            @Override
                            public void onFail(String message) {
                                // On failure the flag and the button go back to not selected.
                                mNewsCoverIsSelect = false;
                                mHeaderViewHolder.favoritesButton.setBackgroundResource(R.drawable.ic_tag_grey);
                            }
                        });
            } else {
                new ArticleController().deleteCollection(AmazonSimpleDBHelper.getInstance(),
                        AlJazeeraApplication.getInstance(), news, new ArticleController.ArticleCallback() {
                            @Override
                            public void onSuccess(String info) {
                                mHeaderViewHolder.favoritesButton.setBackgroundResource(R.drawable.ic_tag_grey);
                                mNewsCoverIsSelect = false;
                                mIdsList.remove(news.getGuid());
                            }

                            @Override
                            public void onFail(String message) {
                                mHeaderViewHolder.favoritesButton.setBackgroundResource(R.drawable.icon_tag);
                                mNewsCoverIsSelect = true;
                            }
                        });
            }
        } else {
            Intent intent = new Intent(mContext, SocialConnectActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public int getItemViewType(int position) {
        return (!isHeader(position)) ? ITEM_VIEW_TYPE_ITEM : ITEM_VIEW_TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header.
        return mNews.size() + 1;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }
}
