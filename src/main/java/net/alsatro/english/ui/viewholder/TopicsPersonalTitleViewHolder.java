/*
 * Shows one saved favourite. The stored JSON is parsed into a News, which supplies the image, a
 * title label and the section name. Tapping opens the article as a collection or a single item,
 * depending on the favourite's isCollection flag. Holders are created through newInstance, because
 * the constructor is private, and each one shows its favourite button.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;

public class TopicsPersonalTitleViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitleTextView;
    private FadeInNetworkImageView mTopicImage;

    private News mNews;
    private TextView mSectionTextView;
    private String mTitle;
    public Button mFavoriteBtn;
    /**
     * An isCollection value equal to 1 opens the item as a collection; any other value opens it as
     * an item.
     */
    private final int USER_NEWS_COLLECTION = 1;
    private FavoritesNews mUserNews;

    private TopicsPersonalTitleViewHolder(View itemView) {
        super(itemView);
        mFavoriteBtn = (Button) itemView.findViewById(R.id.favorite_topic_button);
        mFavoriteBtn.setVisibility(View.VISIBLE);
        mTitleTextView = (TextView) itemView.findViewById(R.id.section_title);
        mSectionTextView = (TextView) itemView.findViewById(R.id.sectionText);
        mTopicImage = (FadeInNetworkImageView) itemView.findViewById(R.id.topic_image);
        AlJazeeraTextViewHelper.applyBoldStyle(mSectionTextView,mTitleTextView);
    }

    public static TopicsPersonalTitleViewHolder newInstance(View itemView) {
        return new TopicsPersonalTitleViewHolder(itemView);
    }

    /**
     * Model-View Binding
     * Binds the news stored in the favorite to the views
     * and sets the click listener that opens it.
     *
     * @param userNews {@link FavoritesNews} model object
     */
    public void setNews(FavoritesNews userNews) {
        mUserNews=userNews;
        // If parsing gives null, nothing is bound, and a reused holder keeps its previous content
        // and listener.
        this.mNews = News.customJSONString(mUserNews.JSONstring);
        if(mNews != null) {
            setImage(mNews.getImageUrl());
            // The category is used when non-empty, otherwise the title: a null or "" category
            // falls back to the title.
            mTitle = (mNews.getCategory() != null && !mNews.getCategory().isEmpty()) ? mNews.getCategory() : mNews.getTitle();
            setTitle(mTitle);
            setNameSection(mNews.getSectionTitle());
            onClickEvent(mNews);
        }
    }

    public News getNews() {
        return mNews;
    }

    private void setTitle(String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    private void onClickEvent(final News newsItem) {
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the favourite held at click time. The category is overwritten with the
                // label shown on the card before navigating.
                String conType = mUserNews.isCollection == USER_NEWS_COLLECTION ? "collection" : "item";
                newsItem.setContentType(conType);
                newsItem.setCategory(mTitle);
                SectionIntentController.goToArticleDetail(newsItem, mUserNews.mediaType,mNews.getSectionTitle());
            }
        });
    }
    private void setNameSection(String nameSection){
        if(mSectionTextView != null){
                // The section name must be non-null, since it is uppercased directly.
                mSectionTextView.setText(nameSection.toUpperCase());
                applyArabicStyle();
        }
    }
    private void setImage(final String url) {
        mTopicImage.post(new Runnable(){
            public void run(){
                mTopicImage.setImageUrl(url);
            }
        });
    }

    private void applyArabicStyle() {
        // Only the Arabic version gets a 21sp size and a two-line cap; other languages keep the
        // layout's values.
        if(LenguageController.isVersionArabic()){
            mSectionTextView.setTextSize(21f);
            mSectionTextView.setMaxLines(2);
        }
    }
}
