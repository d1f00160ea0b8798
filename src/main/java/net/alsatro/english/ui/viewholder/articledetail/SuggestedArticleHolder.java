/*
 * Builds the suggested-articles strip of an article detail. setData parses the JSON into a
 * SuggestedArticle; on the first bind only, it inflates one row per list item into a LinearLayout.
 * Each row gets a section, a title, a formatted date and an image whose URL is sized to the view.
 * Clicking a row sends an analytics event and posts an event carrying a new detail fragment on the
 * default EventBus. An exception while building one row is logged and that row is skipped; the
 * other rows are still added.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.intents.ArticleDetailIntent;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.model.News;
import net.alsatro.english.model.article.SuggestedArticle;
import net.alsatro.english.notification.event.ArticleDetailEvent;
import net.alsatro.english.ui.fragment.ArticleDetailFragment;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.DateStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedArticleHolder extends ViewHolderParent {


    /**
     * Package-private so that ScrollRunnable, in the same package, can reach it.
     */
    HorizontalScrollView mSuggestArticleScroll;

    private LinearLayout suggestedArticleContainerLayout;

    public static SuggestedArticleHolder newInstance(View view) {
        return new SuggestedArticleHolder(view);
    }

    @Override
    public Object setData(JSONObject jsonObject) throws JSONException {
        super.setData(jsonObject);

        SuggestedArticle suggestedArticle = new Gson().fromJson(jsonObject.toString(), SuggestedArticle.class);
        // The list is iterated outside the per-item try, so a null list throws
        // NullPointerException from setData.
        setSuggestedArticleList(suggestedArticle.list);
        return suggestedArticle;
    }


    public SuggestedArticleHolder(View itemView) {
        super(itemView);
        suggestedArticleContainerLayout = (LinearLayout) itemView.findViewById(R.id.linearSuggest);
        TextView titleSuggestTextView = (TextView) itemView.findViewById(R.id.titleSuggestText);

        titleSuggestTextView.setTextSize(14);
        titleSuggestTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_BOLD)));
        titleSuggestTextView.setTextColor(Color.BLACK);
    }

    private void setSectionText(SuggestedArticle.SuggestedArticleItem suggestedArticle, SuggestedArticleViewHolder viewHolder) {
        // A null section shows as blank. Otherwise it is upper-cased with the default locale, so
        // "world" becomes "WORLD".
        if (suggestedArticle.getSection() == null) {
            viewHolder.sectionTextView.setText("");
        } else {
            viewHolder.sectionTextView.setText(suggestedArticle.getSection().toUpperCase());
        }
    }

    private void setSuggestedArticleList(ArrayList<SuggestedArticle.SuggestedArticleItem> list) {
        // Only fill the container once
        if (suggestedArticleContainerLayout.getChildCount() > 0)
            return;


        // The position advances for every item, including failed ones, so a row's id always equals
        // its list index. If item 1 throws, item 2 still gets id 2.
        int position = 0;
        for (final SuggestedArticle.SuggestedArticleItem article : list) {
            try {
                // The row is inflated with no parent, so its layout params are set explicitly
                // further down.
                View v = LayoutInflater.from(AlJazeeraApplication.getInstance().getBaseContext()).inflate(R.layout.adapter_suggested, null, false);
                v.setId(position);
                final SuggestedArticleViewHolder viewHolder = new SuggestedArticleViewHolder(v);
                setSectionText(article, viewHolder);

                // Posting defers this until the image view has been measured. The resized URL then
                // requests the displayed width and height instead of zero.
                viewHolder.imageSuggested.post(new Runnable() {
                    @Override
                    public void run() {
                        String imageUrl = ImageUrlController.resizeImage(article.imageURL, viewHolder.imageSuggested.getMeasuredWidth(), viewHolder.imageSuggested.getMeasuredHeight());
                        viewHolder.imageSuggested.setImageUrl(imageUrl, AlJazeeraApplication.getInstance().getImageLoader());
                    }
                });


                viewHolder.titleTextView.setText(article.title.content);
                // pubDateTimestamp must be a numeric string. Otherwise parseLong throws, the row
                // is not added, and the exception is logged by the catch block.
                viewHolder.dateTextView.setText(DateStringUtils.getFormattedDateForNewsGrid(suggestedArticleContainerLayout.getContext(), Long.parseLong(article.pubDateTimestamp)));


                // Only the guid and the image URL are copied into the News that the click handler
                // passes to the detail intent.
                final News news = new News();
                news.setGuid(article.guid);
                news.setImageUrl(article.imageURL);

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 10-pixel top gap between rows does not scale
                // with screen density.
                linearParams.setMargins(0, 10, 0, 0);
                v.setLayoutParams(linearParams);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AnalyticsController.trackerEvent("OnClick_SuggestArticles");

                        ArticleDetailIntent articleDetailIntent = new ArticleDetailIntent(news);
                        Bundle bundle = articleDetailIntent.getBundle();
                        ArticleDetailFragment articleDetailFragment = ArticleDetailFragment.newInstance();
                        articleDetailFragment.setArguments(bundle);
                        // Each click builds a new fragment. Opening it is left to whichever
                        // EventBus subscriber handles AddNewsActivity.
                        EventBus.getDefault().post(new ArticleDetailEvent.AddNewsActivity(articleDetailFragment));
                    }
                });
                // A row is added only if every step above for this item succeeded.
                suggestedArticleContainerLayout.addView(v);
            } catch (Exception e) {
                CrashReport.logException(e);
                e.printStackTrace();
            }
            // The increment sits outside the try, so it also runs after a caught failure.
            position++;
        }
    }
}
