/*
 * Shows an article's source line. setData parses the block JSON into a Source and puts its content
 * into the source text view. It hides the whole row when the content is null or the literal string
 * "null", and reapplies a fixed size, font and colour to the source and label views on every bind.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Map;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.article.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceViewHolder extends ViewHolderParent {

    private View mView;
    private TextView sourceTextView;
    private TextView titleTextView;

    private SourceViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        sourceTextView = (TextView) itemView.findViewById(R.id.sourceTextView);
        titleTextView = (TextView) itemView.findViewById(R.id.sourceLabelTextView);
    }

    private void setVisible(int visibility) {
        mView.setVisibility(visibility);
    }

    private void setText(String sourceText) {
        sourceTextView.setText(sourceText);
    }

    /**
     * The size, font and colour are set again on each bind, so any restyling done elsewhere
     * between binds is overwritten.
     */
    private void setSourceStyle(Map<String, String> config) {

        sourceTextView.setTextSize(14);
        sourceTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(),
                AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_LIGH)));
        sourceTextView.setTextColor(Color.parseColor("#9B9B9B"));
        titleTextView.setTextSize(14);
        AlJazeeraTextViewHelper.applyLightStyle(titleTextView);
        titleTextView.setTextColor(Color.parseColor("#9B9B9B"));
    }

    public static SourceViewHolder newInstance(View view) {
        return new SourceViewHolder(view);
    }

    @Override
    public Object setData(JSONObject jsonObject) throws JSONException {
        super.setData(jsonObject);
        Source sourceData = new Gson().fromJson(jsonObject.toString(), Source.class);
        // The text is set before the visibility check. A null content therefore clears the view's
        // text while the row is hidden.
        setText(sourceData.content);

        int visibility;
        // Only the exact lowercase "null" hides the row here. "NULL" stays visible, unlike the
        // case-insensitive check in TimeViewHolder.
        if (sourceData.content == null || sourceData.content.equals("null"))
            visibility = View.GONE;
        else
            visibility = View.VISIBLE;
        // GONE removes the row from layout, so a missing source takes up no space.
        setVisible(visibility);
        setSourceStyle(null);
        return sourceData;
    }
}
