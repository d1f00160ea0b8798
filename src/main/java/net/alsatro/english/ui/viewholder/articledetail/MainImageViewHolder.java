/*
 * Shows an article's lead image. setData lets the parent record the JSON, reads its "url" string,
 * starts the load and returns that string. The load is posted so that it runs after layout, when
 * the measured size can be passed to ImageUrlController to request a resized image through the
 * shared Volley image loader.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.view.View;

import com.android.volley.toolbox.NetworkImageView;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ImageUrlController;

import org.json.JSONException;
import org.json.JSONObject;

public class MainImageViewHolder extends ViewHolderParent {

    private NetworkImageView articleImageView;

    private MainImageViewHolder(View itemView) {
        super(itemView);

        articleImageView = (NetworkImageView) itemView.findViewById(R.id.pictureMain);
    }

    private void setImageUrl(final String urlImage) {
        articleImageView.post(new Runnable() {
            @Override
            public void run() {
                // Measured sizes are read here, inside the posted runnable, because before layout
                // they would be zero.
                String urlImageFinal = ImageUrlController.resizeImage(urlImage, articleImageView.getMeasuredWidth(),articleImageView.getMeasuredHeight());
                articleImageView.setImageUrl(urlImageFinal, AlJazeeraApplication.getInstance().getImageLoader());
            }
        });
    }

    public static MainImageViewHolder newInstance(View itemView) {
        return new MainImageViewHolder(itemView);
    }
    
    @Override
    public Object setData(JSONObject dataJson) throws JSONException {
        super.setData(dataJson);
        // getString throws JSONException if "url" is absent, so the whole bind fails instead of
        // showing an empty view.
        setImageUrl(dataJson.getString("url"));
        return dataJson.getString("url");
    }
}
