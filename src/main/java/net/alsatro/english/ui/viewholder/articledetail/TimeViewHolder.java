/*
 * Shows an article's publication time next to a favourites button. setData parses the JSON into a
 * Time and, when its content holds a number, formats it as a date for display. It neither calls
 * the base setData nor applies a style. setTimeStyle, setVisible and setDrawableFavorites must be
 * called separately by whoever owns the holder.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.model.article.Time;
import net.alsatro.english.util.DateStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeViewHolder extends ViewHolderParent {

    private TextView timeTextView;
    public ImageButton favoritesButton;

    private TimeViewHolder(View itemView) {
        super(itemView);
        timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
        favoritesButton = (ImageButton) itemView.findViewById(R.id.favoritesButton);
    }

    /**
     * The time and the favourites button are always shown or hidden together.
     */
    public void setVisible(int visibility) {
        timeTextView.setVisibility(visibility);
        favoritesButton.setVisibility(visibility);
    }

    private void setTime(long time) {
        // The formatting helper receives the application object as its context, not the row's
        // context.
        timeTextView.setText(DateStringUtils.getFormattedDateForNewsGrid(AlJazeeraApplication.getInstance(), time));
    }

    public void setTimeStyle() {
        timeTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(),
                AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_LIGH)));
        // Text size is 18 sp on tablets and 13 sp elsewhere.
        timeTextView.setTextSize(ScreenController.isTablet() ? 18 : 13);
        timeTextView.setTextColor(itemView.getContext().getResources().getColor(R.color.slide_menu_text_color));
    }

    public void setDrawableFavorites(int resourceId) {
        favoritesButton.setImageResource(resourceId);
    }

    public static TimeViewHolder newInstance(View view) {
        return new TimeViewHolder(view);
    }

    @Override
    public Object setData(JSONObject jsonObject) throws JSONException {
        // The base-class setData is not called here, unlike the other holders in this package.
        Time timeData = new Gson().fromJson(jsonObject.toString(), Time.class);
        // No content, or the literal "null" in any letter case, leaves the text as it was. Any
        // other value must parse as a long, or parseLong throws NumberFormatException.
        if(timeData.content != null && !timeData.content.equalsIgnoreCase("null")){
            // The parsed long goes straight to the formatter, so its unit must match what
            // DateStringUtils expects.
            long time = Long.parseLong(timeData.content);
            setTime(time);
        }
        return timeData;
    }
}
