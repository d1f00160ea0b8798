/*
 * Displays the summary in one text view, using the light style at size 18. The share-aware
 * overload also stores the decoded summary as the share content description before binding the
 * share action. Both overloads return the decoded string.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.Share;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the article summary with HTML entities decoded, so "&amp;" becomes "&".
 */
public class SummaryViewHolder extends ViewHolderParent {

    private TextView summaryTextView;

    private SummaryViewHolder(View itemView) {
        super(itemView);
        summaryTextView = (TextView) itemView.findViewById(R.id.summaryTextView);
    }

    private void setSummary(String summarytext) {
        summaryTextView.setText(summarytext);
    }

    private void setSummaryStyle(Map<String, String> config) {
        summaryTextView.setTextSize(18);
        AlJazeeraTextViewHelper.applyLightStyle(summaryTextView);
    }

    public static SummaryViewHolder newInstance(View view) {
        return new SummaryViewHolder(view);
    }

    @Override
    public Object setData(JSONObject jsonObject) throws JSONException {
        super.setData(jsonObject);
        // getContent is inherited. The content is decoded again for the return value, which equals
        // the displayed text.
        setSummary(StringEscapeUtils.unescapeHtml4(getContent(jsonObject)));
        setSummaryStyle(null);
        return StringEscapeUtils.unescapeHtml4(getContent(jsonObject));
    }

    @Override
    public Object setData(Activity activity, JSONObject jsonObject, Share share) throws JSONException {
        super.setData(jsonObject);
        setSummary(StringEscapeUtils.unescapeHtml4(getContent(jsonObject)));
        setSummaryStyle(null);
        // The description is set before setShareAction, so the share action has it when it is
        // bound.
        share.setContentDescription(StringEscapeUtils.unescapeHtml4(getContent(jsonObject)));
        setShareAction(summaryTextView, activity, share);
        return StringEscapeUtils.unescapeHtml4(getContent(jsonObject));
    }
}
