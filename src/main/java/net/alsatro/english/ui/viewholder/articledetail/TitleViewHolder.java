/*
 * Shows the article headline. The share-aware setData parses the JSON into a Title and keeps it in
 * a field. It displays the trimmed text and attaches the share action. The one-argument overload
 * does no parsing and is null-valued until the share-aware overload has run.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.model.Share;
import net.alsatro.english.model.article.Title;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleViewHolder extends ViewHolderParent {

    private TextView titleView;
    /**
     * Shared between the two setData overloads; only the share-aware one writes it.
     */
    private Title title;

    private TitleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.titleDetailText);
    }

    private void setTitle(String titleText) {
        // Trimming affects only the display. The share description set in setData receives the
        // untrimmed text.
        titleText = titleText.trim();
        titleView.setText(titleText);
    }

    private void setTitleStyle() {
        // Text size is 65 sp on tablets and 36 sp elsewhere.
        titleView.setTextSize(ScreenController.isTablet() ? 65 : 36);
        AlJazeeraTextViewHelper.applyBoldStyle(titleView);
    }

    public static TitleViewHolder newInstance(View view) {
        return new TitleViewHolder(view);
    }

    @Override
    public Object setData(Activity activity, JSONObject jsonObject, Share share) throws JSONException {
        title = new Gson().fromJson(jsonObject.toString(), Title.class);
        // A Title with no content object throws NullPointerException here, before any view is
        // updated.
        String titleText = title.content.getText();
        setTitle(titleText);
        share.setContentDescription(titleText);
        setShareAction(titleView, activity, share);
        // The style is applied after the text is set, on every bind.
        setTitleStyle();
        return title;
    }

    @Override
    public Object setData(JSONObject jsonObject) throws JSONException {
        // Returns the title parsed by the share-aware overload, if any
        return title;
    }
}
