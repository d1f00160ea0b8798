/*
 * Fills one search-result row: an HTML-decoded title, an optional publish date with a clock icon,
 * and an image loaded through the application's shared image loader. Tapping the row opens the
 * article.
 */
package net.alsatro.english.ui.viewholder;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;
import net.alsatro.english.util.DateStringUtils;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    private TextView titleTextView;
    private ImageView clockImageView;
    private TextView dateTextView;
    private FadeInNetworkImageView imageView;

    public SearchViewHolder(View view) {
        super(view);

        titleTextView = (TextView) view.findViewById(R.id.titleSuggestText);
        dateTextView = (TextView) view.findViewById(R.id.dateTextView);

        // Date colour and clock icon are fixed once here, in the constructor; they do not change
        // per item.
        dateTextView.setTextColor(Color.BLACK);

        clockImageView = (ImageView) view.findViewById(R.id.clockImageView);

        clockImageView.setBackground(view.getResources().getDrawable(R.drawable.time));

        imageView = (FadeInNetworkImageView) view.findViewById(R.id.imageSuggested);

        AlJazeeraTextViewHelper.applyBoldStyle(titleTextView);
    }

    public void setData(final News news) {
        // Html.fromHtml turns tags and entities in the title into styled text.
        titleTextView.setText(Html.fromHtml(news.getTitle()));

        long date = news.getPubDate();

        // A date of zero or below hides both the date and the clock with GONE, so they take no
        // space. Both are set VISIBLE again on the other branch because holders are reused.
        if (date > 0) {
            dateTextView.setVisibility(View.VISIBLE);
            clockImageView.setVisibility(View.VISIBLE);
            dateTextView.setText(DateStringUtils.getFormattedDateForNewsGrid(itemView.getContext(), date));
            AlJazeeraTextViewHelper.applyLightStyle(dateTextView);

        } else {
            dateTextView.setVisibility(View.GONE);
            clockImageView.setVisibility(View.GONE);
        }

        // Replaces the listener on each bind. The content type is set on the News object itself
        // just before navigating.
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                news.setContentType("item");
                SectionIntentController.goToArticleDetail(news);
            }
        });

        // The image URL is set from the view's queue, after the bind has returned.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageUrl(news.getImageUrl(), AlJazeeraApplication.getInstance().getImageLoader());
            }
        });
    }


}
