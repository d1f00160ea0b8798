/*
 * Shows an article subtitle in one bold black text view of size 15. Both setData overloads parse
 * the JSON into a SubTitle, display its trimmed content and apply the style. The overload that
 * takes an activity and a Share also attaches the share action to the subtitle view.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Map;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.Share;
import net.alsatro.english.model.article.SubTitle;

import org.json.JSONException;
import org.json.JSONObject;

public class SubtitleViewHolder extends ViewHolderParent {

    private TextView subtitleTextView;

    private SubtitleViewHolder(View itemView) {
        super(itemView);
        subtitleTextView = (TextView) itemView.findViewById(R.id.subtitle_text_view);
    }

    /**
     * trim strips leading and trailing whitespace before display. A null subtitle throws
     * NullPointerException here.
     */
    private void setSubtitle(String subtitle) {
        subtitleTextView.setText(subtitle.trim());
    }

    private void setSubtitleStyle(Map<String, String> config) {
        subtitleTextView.setTextSize(15);
        AlJazeeraTextViewHelper.applyBoldStyle(subtitleTextView);
        subtitleTextView.setTextColor(Color.BLACK);
    }

    public static SubtitleViewHolder newInstance(View view) {
        return new SubtitleViewHolder(view);
    }

    @Override
    public Object setData(JSONObject jsonObject) throws JSONException {
        // The base-class handling of the JSON comes first, as in the share-aware overload.
        super.setData(jsonObject);
        SubTitle subTitleData = new Gson().fromJson(jsonObject.toString(), SubTitle.class);
        setSubtitle(subTitleData.getContent());
        setSubtitleStyle(null);
        return subTitleData;
    }

    @Override
    public Object setData(Activity activity, JSONObject jsonObject, Share share) throws JSONException {
        super.setData(jsonObject);
        SubTitle subTitleData = new Gson().fromJson(jsonObject.toString(), SubTitle.class);
        setSubtitle(subTitleData.getContent());
        setSubtitleStyle(null);
        // The share action is bound only after the text and style are in place.
        setShareAction(subtitleTextView, activity, share);
        return subTitleData;
    }
}
