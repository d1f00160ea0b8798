/*
 * Binds a News item into a collection row: image, bold title, an optional formatted date and a
 * plain summary. Views are looked up once in the constructor, and setData rewrites them on each
 * call.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;
import net.alsatro.english.util.DateStringUtils;

public class NewsCollectionViewHolder extends RecyclerView.ViewHolder {

    private TextView titleTextView;
    private LinearLayout timeLayout;
    private TextView newsElapsepTimeField;
    private FadeInNetworkImageView articleImage;
    private TextView summaryTextView;

    public NewsCollectionViewHolder(final View itemView) {

        super(itemView);

        newsElapsepTimeField = (TextView) itemView.findViewById(R.id.dateTextView);
        titleTextView = (TextView) itemView.findViewById(R.id.section_title);
        timeLayout = (LinearLayout) itemView.findViewById(R.id.time_layout);
        articleImage = (FadeInNetworkImageView) itemView.findViewById(R.id.article_image);
        summaryTextView = (TextView) itemView.findViewById(R.id.paragraphTextView);

    }

    public void setData(final News news) {

        // The image URL is applied through the view's message queue, after pending layout on the
        // UI thread.
        articleImage.post(new Runnable() {
            @Override
            public void run() {
                articleImage.setImageUrl(news.getImageUrl());
            }
        });

        // Reads the title through the title field directly, so that field must be set.
        titleTextView.setText(news.title.getText());

        AlJazeeraTextViewHelper.applyBoldStyle(titleTextView);

        // A publication time of 0 or less hides the date row with INVISIBLE, which keeps its
        // space. The old date text stays in place but is not shown.
        if (news.getPubDate() > 0) {
            timeLayout.setVisibility(View.VISIBLE);
            newsElapsepTimeField.setText(DateStringUtils.getFormattedDateForNewsGrid(itemView.getContext(), news.getPubDate()));
            AlJazeeraTextViewHelper.applyLightStyle(newsElapsepTimeField);
        } else {
            timeLayout.setVisibility(View.INVISIBLE);
        }


        // The base size is reset to 18sp on every bind. applyArabicStyle must come after it, or its 21sp
        // would be overwritten.
        summaryTextView.setTextSize(18);
        summaryTextView.setText(news.getSummary());
        AlJazeeraTextViewHelper.applyPlainStyle(summaryTextView);
        applyArabicStyle();

    }

    private void applyArabicStyle() {

        if (LenguageController.isVersionArabic()) {

            summaryTextView.setTextSize(21);
            summaryTextView.setMaxLines(2);
        }

    }

}
