/*
 * A Volley NetworkImageView that fades each loaded bitmap in from transparent and asks for an
 * image sized to the view. setImageUrl waits for the first layout before resizing, since the size
 * is needed in the URL. In the Balkans build a second request watches for failure and, on error,
 * retries once with the original, unresized image path.
 */
package net.alsatro.english.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.controller.LenguageController;

public class FadeInNetworkImageView extends NetworkImageView {

    /**
     * Length of the fade from transparent to the bitmap, in milliseconds.
     */
    private static final int FADE_IN_TIME_MS = 150;

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A two-layer drawable: startTransition fades from the transparent first layer to the
        // bitmap.
        TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(
                getContext().getResources().getColor(
                        android.R.color.transparent)),
                new BitmapDrawable(getContext().getResources(), bitmap) });

        setImageDrawable(td);
        td.startTransition(FADE_IN_TIME_MS);

    }

    public void setImageUrl(String url) {
        // Uses the application's shared ImageLoader.
        setImageUrl(url, AlJazeeraApplication.getInstance().getImageLoader());
    }

    @Override
    public void setImageUrl(final String url, final ImageLoader imageLoader) {
        // Before the view's first layout pass its measured size is 0x0, so the URL waits for it.
        if (getMeasuredWidth() == 0 && getMeasuredHeight() == 0 && !isLaidOut()) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    // Removed on the first layout, so the deferred call runs only once.
                    removeOnLayoutChangeListener(this);
                    // Posted so the call runs after this layout callback returns, when the
                    // measured size is set.
                    post(() -> setImageUrl(url, imageLoader));
                }
            });
            return;
        }
        // The URL gets the current measured width and height from ImageUrlController.
        final String resizedUrl = ImageUrlController.resizeImage(url, this.getMeasuredWidth(), this.getMeasuredHeight());

        super.setImageUrl(resizedUrl, imageLoader);

        if (LenguageController.isVersionBalkans()) {
            // Makes a second request for the same resized URL with its own listener, so that a
            // failure can be seen here.
            if (resizedUrl != null && imageLoader != null) {
                imageLoader.get(resizedUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Posted: the retry cancels the view's own failed request, which Volley's
                        // ImageLoader may be delivering in this same pass over its batched
                        // responses; removing it there throws ConcurrentModificationException.
                        post(() -> setOriginalURL(url));
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    }
                });
            }
        }
    }

    // Falls back to the unresized image when the resized one fails to load
    private void setOriginalURL(String url) {
        // Only URLs containing the size template can fall back. For example
        // ".../styles/mobile_{width}x{height}/public/a.jpg" becomes ".../a.jpg". That URL no
        // longer holds the template, so a second failure does not retry again.
        if (url.contains("mobile_{width}x{height}")) {
            String finalURL = url.replace("styles/mobile_{width}x{height}/public/", "");
            setImageUrl(finalURL);
        }
    }
}
