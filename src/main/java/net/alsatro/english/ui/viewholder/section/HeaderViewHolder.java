/*
 * Fills the header of an article section with its category, upper-cased topic title, a resized
 * image and the state of the favorites button, all read from a Bundle. The image URL is resized to
 * the view's measured size, so the load is posted to run after layout. The favorites icon depends
 * on a stored user and on a favorites list read from internal storage.
 */
package net.alsatro.english.ui.viewholder.section;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.util.InternalStorage;
import net.alsatro.english.util.PreferenceHelper;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private NetworkImageView sectionImageView;
    private TextView sectionTextView, topicTextView;
    /**
     * Public, while the other views are private; this class only sets its background.
     */
    public Button favoritesButton;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        favoritesButton = (Button) itemView.findViewById(R.id.favoritesButton);
        sectionImageView = (NetworkImageView) itemView.findViewById(R.id.sectionImageView);
        sectionTextView = (TextView) itemView.findViewById(R.id.sectionText);
        topicTextView = (TextView) itemView.findViewById(R.id.topicTextView);

    }

    public void setInformation(Bundle articleInformation){
        // Styles are applied even when the bundle is null, in which case the texts and image keep
        // what they already show.
        AlJazeeraTextViewHelper.applyLightStyle(sectionTextView);
        AlJazeeraTextViewHelper.applyBoldStyle(topicTextView);
        if(articleInformation != null){
            sectionTextView.setText(articleInformation.getString("category"));
            topicTextView.setText(articleInformation.getString("TOPIC_TITLE").toUpperCase());
            // Final so the posted Runnable can capture it.
            final String images = articleInformation.getString("images");
            // Posted, so the measured size is read after the view's layout pass.
            sectionImageView.post(new Runnable() {
                @Override public void run() {
                    // Run from the posted Runnable, so the measured width and height are read
                    // after layout rather than as 0x0.
                    String resizedUrl = ImageUrlController.resizeImage(images, sectionImageView.getMeasuredWidth(), sectionImageView.getMeasuredHeight());
                    sectionImageView.setImageUrl(resizedUrl, AlJazeeraApplication.getInstance().getImageLoader());
                }
            });

            // The article guid is matched against the stored favorites list.
            setUserFavorites(articleInformation.getString("guid"));
        }
    }

    private void setUserFavorites(String guid) {
        // Three outcomes: with no user stored the tag is grey. With a user, a favorites list that
        // does not contain the guid also gives grey. A list containing it, or no list at all,
        // gives the full tag icon.
        if (PreferenceHelper.getStringPreference("USER_INFORMATION", itemView.getContext()) != null) {
            List postUsersList = (List) InternalStorage.readObject(itemView.getContext(), "APP_USER_FAVORITES_ARTICLE");
            if (postUsersList != null && !AmazonSimpleDBHelper.existUser(guid, postUsersList)) {
                favoritesButton.setBackgroundResource(R.drawable.ic_tag_grey);
            } else {
                favoritesButton.setBackgroundResource(R.drawable.icon_tag);
            }
        } else {
            favoritesButton.setBackgroundResource(R.drawable.ic_tag_grey);
        }
    }
}
