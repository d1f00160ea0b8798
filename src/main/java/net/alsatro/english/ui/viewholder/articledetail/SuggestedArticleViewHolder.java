/*
 * Holds the four views of one inflated suggested-article row and styles them once: a black bold
 * title and section, and a plain date in the menu text colour. This is a plain object, not an
 * adapter holder. SuggestedArticleHolder fills the package-private fields after creating it.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;

public class SuggestedArticleViewHolder {
    TextView titleTextView;
    TextView dateTextView;
    public TextView sectionTextView;
    FadeInNetworkImageView imageSuggested;


    public SuggestedArticleViewHolder(View itemView) {
        this.titleTextView = (TextView) itemView.findViewById(R.id.titleSuggestText);
        this.dateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
        this.sectionTextView = (TextView) itemView.findViewById(R.id.sectionTextView);
        this.imageSuggested = (FadeInNetworkImageView) itemView.findViewById(R.id.imageSuggested);

        // Sizes are set before the bold and plain helpers run, so those helpers apply typefaces to
        // views that are already sized.
        dateTextView.setTextSize(14);
        dateTextView.setTextColor(AlJazeeraApplication.getInstance().getBaseContext().getResources().getColor(R.color.slide_menu_text_color));

        sectionTextView.setTextColor(Color.BLACK);
        titleTextView.setTextColor(Color.BLACK);

        titleTextView.setTextSize(16);
        sectionTextView.setTextSize(14);

        AlJazeeraTextViewHelper.applyPlainStyle(dateTextView);
        AlJazeeraTextViewHelper.applyBoldStyle(titleTextView, sectionTextView);
    }
}
