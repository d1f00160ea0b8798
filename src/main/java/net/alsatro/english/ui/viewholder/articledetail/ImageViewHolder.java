/*
 * Shows a single inline article image with a caption and opens it full screen on tap. setData
 * parses the JSON into an Image, starts the image load, stores and shows the caption, applies a
 * fixed caption style and returns the parsed Image. The click handler builds a one-item list from
 * the resized URL and caption kept in fields, and launches GalleryActivity with it.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import net.alsatro.english.R;
import net.alsatro.english.activity.GalleryActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.model.article.Image;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;
import net.alsatro.english.util.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewHolder extends ViewHolderParent {

    private FadeInNetworkImageView articleImageView;
    /**
     * Kept in a field so the click handler, which runs later, sends the caption of the latest
     * bind.
     */
    private String mCaption;

    /**
     * Assigned inside the posted runnable from the view's measured size and read by the click
     * handler, so it holds whatever the last runnable computed.
     */
    private String urlImageFinal;

    private TextView captionTextView;

    private ImageViewHolder(View itemView) {
        super(itemView);

        articleImageView = (FadeInNetworkImageView) itemView.findViewById(R.id.imageGallery);
        captionTextView = (TextView) itemView.findViewById(R.id.titleImageTextView);
    }

    private void setImageUrl(final String urlImage) {
        // Posting defers the work until after layout, when getMeasuredWidth and getMeasuredHeight
        // report the view's real size rather than zero.
        articleImageView.post(new Runnable() {
            @Override
            public void run() {
                ImageViewHolder.this.urlImageFinal = ImageUrlController.resizeImage(urlImage, articleImageView.getMeasuredWidth(),articleImageView.getMeasuredHeight());
                articleImageView.setImageUrl(urlImage, AlJazeeraApplication.getInstance().getImageLoader());
            }
        });

        // Each bind sets a new listener, replacing the one left on the recycled view by the
        // previous bind.
        articleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final ArrayList<Image> urls = new ArrayList<>();
                    Image image = new Image();
                    Bundle bundle = new Bundle();

                    image.url = urlImageFinal;
                    image.caption = mCaption;

                    urls.add(image);

                    Intent intent = new Intent(itemView.getContext(), GalleryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Always 0, since the list holds only this one image.
                    intent.putExtra("position", 0);
                    intent.putExtra("caption", mCaption);
                    intent.putExtra("urls", urls.toString());
                    bundle.putSerializable("urls", urls);
                    // The bundle is merged after the string extra under the same "urls" key, so
                    // the Serializable list is what ends up under that key.
                    intent.putExtras(bundle);
                    itemView.getContext().startActivity(intent);
                } catch (Exception e) {
                    CrashReport.logException(e);
                    Log.i("ImageView", "problem loading image.");
                }
            }
        });
    }

    @Override
    public Object setData(JSONObject dataJson) throws JSONException {
        super.setData(dataJson);

        Image image = new Gson().fromJson(dataJson.toString(), Image.class);

        setImageUrl(image.url);

        setCaption(image.caption);

        setCaptionStyle(null);
        return image;
    }

    private void setCaption(String caption) {
        this.mCaption = caption;
        captionTextView.setText(caption);
    }

    /**
     * Fixed style: 14 sp, light face, black.
     */
    private void setCaptionStyle (Map style){

        captionTextView.setTextSize(14);
        captionTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(),AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_LIGH)));
        captionTextView.setTextColor(Color.BLACK);
    }


    public static ImageViewHolder newInstance(View itemView) {
        return new ImageViewHolder(itemView);
    }
}
