/*
 * Binds a News item into a grid tile whose label, title and date are styled by grid position.
 * configureNewsView clears and reloads the image, then runs the label, title, date and media-type
 * steps. Each styling step takes the Grid.Item at the same position and looks its style name up in
 * the settings style map. Each entry there holds a colour string and a font map with size and
 * name. Font sizes shrink on some screen densities, and a style that fails to resolve is logged
 * and skipped, which leaves the tile partly styled.
 */
package net.alsatro.english.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Map;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.DataSource;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.model.settings.Grid;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.DateStringUtils;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private TextView elapsedTime;
    private View newsGradient;
    private View timeIndicatorView;
    private NetworkImageView imageView;
    private View timerLayout;
    private View labelContainer;
    private TextView labelText;
    private ImageView indicatorTypeView;
    private String TAG = NewsViewHolder.class.getSimpleName();

    /**
     * Read from the application once per holder. A null settings object shows up as a logged
     * exception in each styling step.
     */
    private SettingsResponseModel settingsResponseModel;

    public NewsViewHolder(View itemView) {

        super(itemView);

        title = itemView.findViewById(R.id.news_title_field);
        elapsedTime = itemView.findViewById(R.id.dateTextView);
        imageView = itemView.findViewById(R.id.image_url);
        newsGradient = itemView.findViewById(R.id.gallery_item_gradient);
        timerLayout = itemView.findViewById(R.id.time_container_layout);
        timeIndicatorView = itemView.findViewById(R.id.clockImageView);
        labelContainer = itemView.findViewById(R.id.label_container_view);
        labelText = itemView.findViewById(R.id.label_text_view);
        indicatorTypeView = itemView.findViewById(R.id.indicator_type_view);
        settingsResponseModel = AlJazeeraApplication.getInstance().getSettingResponse();

        // Only Arabic tiles get the bottom gradient behind the time row. The layout may lack that
        // row, hence the null check.
        if (LenguageController.isVersionArabic() && timerLayout != null)
            timerLayout.setBackgroundResource(R.drawable.gradient_background_bottom);

    }

    public void configureNewsView(News news, int position, ArrayList<Grid.Item> itemList) {

        // Clearing first drops the previous binding's image, so a recycled tile does not show it
        // while the new one loads.
        imageView.setImageUrl(null, null);

        // The gradient, date and clock are shown again on every bind. The gradient may be absent
        // from the layout.
        if ((newsGradient != null))
            newsGradient.setVisibility(View.VISIBLE);

        elapsedTime.setVisibility(View.VISIBLE);
        timeIndicatorView.setVisibility(View.VISIBLE);

        // The resize uses the tile's measured size from its last layout. A view that has not been
        // laid out yet reports 0 for both.
        String imageUrl = ImageUrlController.resizeImage(news.getImageUrl(), itemView.getMeasuredWidth(), itemView.getMeasuredHeight());

        imageView.setImageUrl(imageUrl, AlJazeeraApplication.getInstance().getImageLoader());
        itemView.findViewById(R.id.news_container).setVisibility(View.VISIBLE);

        // The label step runs first and sets the title's line limit. Title and date styling
        // follow, each with its own catch, so one failing does not stop the other.
        configureLabel(news, position, itemList);
        configureTitleFieldWithStyleParams(news, position, itemList);
        configureTimeFieldWithStyleParams(news, position, itemList);
        configureTypeIndicator(news);

    }

    private void configureTitleFieldWithStyleParams(News news, int i, ArrayList<Grid.Item> featureItems) {

        Grid.Item item = null;

        // Positions past the end of itemList get no item, and so no title styling.
        if (i < featureItems.size())
            item = featureItems.get(i);

        // The title text is written for every tile; the styling needs a titleStyle for this
        // position. Any failure in the lookup or parsing, such as an unknown style name or a bad
        // colour, is logged and leaves the remaining attributes unset.
        title.setText(news.getTitle());
        if ((item != null) && (item.titleStyle != null)) {

            try {

                String styleItem = item.titleStyle.styleName;

                // Each style entry is expected to be a map holding a colour string and a font map.
                Map styles = (Map) settingsResponseModel.data.styles.get(styleItem);

                String color = styles.get("color").toString();

                title.setTextColor(Color.parseColor(color));

                Map font = (Map) styles.get("font");

                // Example: a font size of "20" on a 240 dpi screen becomes 20 × 0.8 = 16.
                float fontSize = Float.parseFloat(font.get("size").toString());

                fontSize *= getMultiplierFactorAccordingToDensity();

                // Dip units follow screen density but ignore the user's font-scale setting.
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

                Typeface typeFontStyle = AlJazeeraApplication.getInstance().setFont(itemView.getContext(), font.get("name").toString());

                title.setTypeface(typeFontStyle);

                // Runs after setTypeface with the same font name, so anything it sets on the view
                // takes effect last.
                AlJazeeraTextViewHelper.applyCustomStyle(title, font.get("name").toString());

                // Adds -2 pixels of extra spacing with multiplier 1, which pulls title lines
                // slightly closer.
                title.setLineSpacing(-2f, 1);

            } catch (Exception ex) {
                CrashReport.logException(ex);
                Log.i(TAG, "Problem loading the fonts style ");

            }
        }


    }

    private void configureTimeFieldWithStyleParams(News news, int i, ArrayList<Grid.Item> featureItems) {

        Grid.Item item = null;

        if (i < featureItems.size())
            item = featureItems.get(i);

        // The date text is likewise set for every tile, and styled only when this position has a
        // dateStyle.
        elapsedTime.setText(DateStringUtils.getFormattedDateForNewsGrid(this.itemView.getContext(), news.getPubDate()));
        // Same lookup as for the title, but without the custom style or line spacing.
        if ((item != null) && (item.dateStyle != null)) {

            try {

                String styleItem = item.dateStyle.styleName;

                Map styles = (Map) settingsResponseModel.data.styles.get(styleItem);

                String color = styles.get("color").toString();
                elapsedTime.setTextColor(Color.parseColor(color));

                Map font = (Map) styles.get("font");

                float fontSize = Float.parseFloat(font.get("size").toString());
                fontSize *= getMultiplierFactorAccordingToDensity();

                elapsedTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                Typeface typeFontStyle = AlJazeeraApplication.getInstance().setFont(itemView.getContext(), font.get("name").toString());

                elapsedTime.setTypeface(typeFontStyle);

            } catch (Exception ex) {

                CrashReport.logException(ex);
                Log.i(TAG, "Problem loading the fonts style");
            }
        }

    }

    /**
     * Reads the display density on every call, once per styled field. Only exact dpi matches
     * change the factor: 160 gives 0.75 and 480 gives 0.9, while any other value, such as 640,
     * keeps 1.0.
     */
    private float getMultiplierFactorAccordingToDensity() {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        float multiplierFactor = 1.0f;

        if (density == 480)
            multiplierFactor = 0.9f;
        else if (density == 320)
            multiplierFactor = 0.9f;
        else if (density == 240)
            multiplierFactor = 0.8f;
        else if (density == 160)
            multiplierFactor = 0.75f;
        else if (density == 120)
            multiplierFactor = 0.7f;

        return multiplierFactor;

    }

    private void configureLabel(News news, int i, ArrayList<Grid.Item> featureItems) {

        Grid.Item item = null;
        // One try covers the whole method, so a failure at any point leaves the rest of the label
        // and its font unset.
        try {

            if (i < featureItems.size())
                item = featureItems.get(i);

            if ((item != null)) {

                // The label shows only when the item has a label style and its data source equals
                // the news item's. Every other case with an item makes it INVISIBLE, keeping its
                // space, and all of them cap the title at five lines.
                if (item.labelStyle != null) {

                    if (item.datasource.equals(news.getDatasource())) {

                        labelContainer.setVisibility(View.VISIBLE);
                        title.setMaxLines(5);

                        if (LenguageController.isVersionBalkans()) {
                            // In the Balkans version the label's layout params are replaced with
                            // new ones pinned to the left edge, so rules and margins from the
                            // layout file are dropped.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            labelContainer.setLayoutParams(params);
                            labelContainer.setPadding(5, 5, 5, 5);
                        }

                        labelText.setText(item.labelStyle.customText.toUpperCase());

                        // Also writes the upper-cased text into the News as its topic title, so
                        // binding changes the model passed in.
                        news.setTopicTitle(item.labelStyle.customText.toUpperCase());

                    } else {
                        title.setMaxLines(5);
                        labelContainer.setVisibility(View.INVISIBLE);
                    }

                } else {

                    title.setMaxLines(5);
                    labelContainer.setVisibility(View.INVISIBLE);
                }

                // The label font is applied to every tile that has a grid item, whether or not the
                // label is shown. A blank style name skips it.
                String styleName = item.getLabelStyle().getStyleName();
                if (!styleName.trim().isEmpty()) {

                    Map styles = (Map) settingsResponseModel.data.styles.get(styleName);
                    Map font = (Map) styles.get("font");
                    Typeface typeFontStyle = AlJazeeraApplication.getInstance().setFont(itemView.getContext(), font.get("name").toString());
                    labelText.setTypeface(typeFontStyle);
                    float fontSize = Float.parseFloat(font.get("size").toString());
                    fontSize *= getMultiplierFactorAccordingToDensity();
                    labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

                }

            } else {

                // With no grid item for this position, the title's line limit is left as it was.
                labelContainer.setVisibility(View.INVISIBLE);

            }

        } catch (Exception ex) {

            CrashReport.logException(ex);
            Log.i(TAG, "Problem loading the font style");

        }

    }

    private void configureTypeIndicator(News news) {

        DataSource dataSource = DataSource.getInstance();

        // Expects a non-null data source on the news. Video is checked before picture, and
        // anything else hides the indicator with GONE, which frees its space.
        if (news.getDatasource().equals(dataSource.getVideoDataSource())) {

            indicatorTypeView.setImageResource(R.drawable.ic_video_indicator_selector);
            indicatorTypeView.setVisibility(View.VISIBLE);

        } else if (news.getDatasource().equals(dataSource.getPictureDataSource())) {

            indicatorTypeView.setVisibility(View.VISIBLE);
            indicatorTypeView.setImageResource(R.drawable.ic_picture_indicator);

        } else
            indicatorTypeView.setVisibility(View.GONE);

    }


}
