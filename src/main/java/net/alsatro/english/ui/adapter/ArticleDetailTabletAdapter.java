/*
 * Lays out an article's detail page on a tablet across two LinearLayout columns. initArticleView
 * fills a News object from the Bundle and the "article" JSON. It then calls createElements, which
 * builds one JSONArray of body elements plus a header and the people, places, topics and suggested
 * blocks, and hands it to addBody. addBody gets one view per position from the ViewHolderManager
 * and moves to the next position through a posted Runnable, so each step runs after the previous
 * view has been laid out. Untagged views go to the center column, and tagged ones go to the left
 * column with spacer breaks sized to line up with the center. setNewsContainers must be called
 * before initArticleView, because building uses those containers.
 */
package net.alsatro.english.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.interfaces.SetShareListener;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.viewholder.articledetail.ViewHolderManager;
import net.alsatro.english.ui.viewholder.articledetail.ViewHolderParent;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleDetailTabletAdapter extends ArticleDetailAdapter {
    private static String TAG = ArticleDetailTabletAdapter.class
            .getSimpleName();

    /**
     * Builds and fills the per-element views; addBody pushes the article News, favorite ids and
     * guid into it before each view is filled.
     */
    private ViewHolderManager mViewHolderManager;
    private Context mContext;
    private ArrayList<String> mIdsList;
    /**
     * Running sum of the heights of views placed in the left column, added to after each one lays
     * out.
     */
    private int mRightContainerDy = 0;
    private LinearLayout mLeftNews;
    private LinearLayout mCenterNews;
    private ViewGroup mContainer;
    private String guidArticle;
    private News personalArticle;
    private JSONObject jsonArticle;
    private JSONObject data;
    /**
     * Break margin read from the dimension resource in createElements; used both for spacer
     * heights and inside getCenterContainerHeight.
     */
    private int mBreakSize = 0;
    /**
     * Set once the first left-topic view has been placed, so only that view gets the large
     * topic-adjusted spacer.
     */
    private boolean isFirstTopic = false;

    public ArticleDetailTabletAdapter(JSONObject data,
                                      ArrayList<String> mIdsList, Context mContext,
                                      SetShareListener setShareListener) {
        this.data = data;
        this.mContext = mContext;
        this.mIdsList = mIdsList;
        mViewHolderManager = new ViewHolderManager(this.mContext,
                setShareListener);
    }

    public void setNewsContainers(ViewGroup mContainer, LinearLayout mLeftNews,
                                  LinearLayout mCenterNews) {
        this.mLeftNews = mLeftNews;
        this.mCenterNews = mCenterNews;
        this.mContainer = mContainer;
    }

    /**
     * Any exception thrown before createElements, such as a null Bundle or a missing "article"
     * object, is caught and logged, and no views are added.
     */
    public void initArticleView(Bundle mBundle, String imageUrl) {
        try {
            personalArticle = new News();
            mViewHolderManager.setBundle(mBundle);
            if (mBundle.containsKey("TOPIC_TITLE")) {
                personalArticle.setTopicTitle(mBundle.getString("TOPIC_TITLE"));
            }
            personalArticle.setDatasource(mBundle.getString("datasource"));
            personalArticle.setImageUrl(imageUrl);
            jsonArticle = this.data.getJSONObject("article");
            if (jsonArticle.has("guid")) {
                guidArticle = jsonArticle.getString("guid");
            }
            if (jsonArticle.has("guid")) {
                personalArticle.setGuid(jsonArticle
                        .getString("guid"));
            }
            createElements(imageUrl);
        } catch (Exception e) {
            CrashReport.logException(e);
        }
    }

    private void createElements(String imageUrl) {
        try {
            // getDimension returns a pixel value already scaled for the screen, cast down to int.
            mBreakSize = (int) mContext.getResources().getDimension(
                    R.dimen.article_detail_break_margin);
            JSONArray mBody = jsonArticle.getJSONArray("body");
            JSONArray jsonArray = new JSONArray();
            JSONObject header = addHeader(imageUrl, jsonArticle);
            if (header != null) {
                // Puts a header at index 2 and shifts the rest down by one. Example: body [a, b,
                // c, d] becomes [a, b, header, c, d], and a shorter body gets the header last.
                for (int i = 0; i < 2 && i < mBody.length(); i++) {
                    jsonArray.put(mBody.get(i));
                }
                jsonArray.put(addHeader(imageUrl, jsonArticle));
                for (int i = 2; i < mBody.length(); i++) {
                    jsonArray.put(mBody.get(i));
                }
                mBody = jsonArray;
            }
            // From here jsonArray is the body, with or without the header, so the extra sections
            // are appended after the last body element.
            jsonArray = mBody;
            JSONObject keywords = getKeywords(jsonArticle);
            jsonArray.put(addPeople(keywords));
            jsonArray.put(addPlaces(keywords));
            jsonArray.put(addTopics(jsonArticle));
            jsonArray.put(addSuggested(jsonArticle));
            // Starts the chained layout at position 0; the height argument starts at 0 and is only
            // carried forward.
            addBody(jsonArray, 0, 0);
        } catch (Exception e) {
            CrashReport.logException(e);
        }
    }

    /**
     * Places the element at position, then schedules the call for position + 1, and keeps going
     * while position is below mBody.length(). A null view skips straight to the next position
     * without waiting for layout. lastElementHeight is replaced by the new view's height in the
     * center branch and passed along unchanged in the other branches.
     */
    private void addBody(final JSONArray mBody, final int position,
                         final int lastElementHeight) {
        try {
            ViewHolderParent viewHolder = mViewHolderManager.getViewHolder(
                    mBody, mContainer, position);
            // The manager's News, favorites and guid are set again on each step before the view is
            // filled.
            mViewHolderManager.setNews(personalArticle);
            mViewHolderManager.setFavoritesIds(mIdsList);
            mViewHolderManager.setGuid(guidArticle);
            final View view = mViewHolderManager.setViewHolderInformation(mBody,
                    viewHolder, position);
            if (view != null) {
                // A null tag sends the view to the center column, placed after a minimum-size
                // break.
                if (view.getTag() == null) {
                    addBreakItem(Utils.dpToPx(mBreakSize, mContext), mCenterNews);
                    mCenterNews.addView(view);
                    // Posting defers the next step until after this view's layout pass, so later
                    // height comparisons read measured sizes.
                    view.post(new Runnable() {
                        public void run() {
                            if (position < mBody.length()) {
                                addBody(mBody, position + 1, view.getHeight());
                            }
                        }
                    });
                } else {
                    // When the center column is taller, the break is sized to bring the left
                    // column down to the center's bottom. Otherwise 0 is passed, and addBreakItem
                    // raises it to the minimum break.
                    if (mCenterNews.getHeight() > mLeftNews.getHeight()) {
                        int sizeBreak = getCenterContainerHeight();
                        if (Integer.parseInt(view.getTag().toString()) == mViewHolderManager.mLeftTopicTag) {
                            if (!isFirstTopic) {
                                isFirstTopic = true;
                                // Only the first left-topic view leaves room for every topic
                                // heading and the breaks between them. Example: totalTopic 3,
                                // dpToPx(40) = 60, mBreakSize 20 gives 220 less spacing.
                                sizeBreak = sizeBreak - (totalTopic * Utils.dpToPx(40, mContext) + (totalTopic - 1) * mBreakSize);
                            } else {
                                // Later left-topic views get mBreakSize, which addBreakItem raises
                                // to its minimum break.
                                sizeBreak = mBreakSize;
                            }
                        }
                        addBreakItem(sizeBreak, mLeftNews);
                    } else {
                        addBreakItem(0, mLeftNews);
                    }
                    mLeftNews.addView(view);
                    mLeftNews.post(new Runnable() {
                        public void run() {
                            mRightContainerDy = mRightContainerDy
                                    + view.getHeight();
                            if (position < mBody.length()) {
                                addBody(mBody, position + 1, lastElementHeight);
                            }
                        }
                    });
                }
            } else {
                if (position < mBody.length()) {
                    addBody(mBody, position + 1, lastElementHeight);
                }
            }
        } catch (Exception e) {
            CrashReport.logException(e);
        }
    }

    /**
     * Use this method to get the height of the Center Container
     *
     * @return int
     */
    private int getCenterContainerHeight() {
        // Starts from the top margin resource and adds how far the center column extends past the
        // left one, plus one break. Example: margin 30, center 500, left 200 and mBreakSize 20
        // give 30 + 300 + 20 = 350.
        int height = (int) mContext.getResources().getDimension(
                R.dimen.article_detail_news_container_margin_top);
        if (mLeftNews.getHeight() > 0) {
            height += mCenterNews.getHeight() - mLeftNews.getHeight()
                    + mBreakSize;
        } else {
            // An empty left column (height 0) takes the full center height.
            height += mCenterNews.getHeight() + mBreakSize;
        }
        return height;
    }

    /**
     * The cast needs mContainer to produce FrameLayout params. Any size at or below
     * dpToPx(mBreakSize) is raised to that value, so passing 0 gives the minimum break.
     */
    private void addBreakItem(int size, LinearLayout mNewContainer) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContainer
                .getContext());
        View breakView = mLayoutInflater.inflate(
                R.layout.article_detail_break_item, mContainer, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) breakView.getLayoutParams();
        layoutParams.height = (size <= Utils.dpToPx(mBreakSize, mContext))? Utils.dpToPx(mBreakSize, mContext): size;
        breakView.setLayoutParams(layoutParams);
        breakView.requestLayout();
        mNewContainer.addView(breakView);
    }
}
