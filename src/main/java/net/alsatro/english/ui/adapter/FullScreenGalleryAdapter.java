/*
 * Pages full-screen images from a list of Image entries, each with its caption over a gradient.
 * Each page shows a placeholder, then loads the image URL resized to the screen's width and height
 * through the application's image loader. Tapping an image shows or hides the caption and the
 * gradient together and reports the new state to OnClickFullScreen.
 */
package net.alsatro.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.interfaces.OnClickFullScreen;
import net.alsatro.english.model.article.Image;

public class FullScreenGalleryAdapter extends PagerAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Image> mUrls;
	private OnClickFullScreen onClickFullScreen;

	public FullScreenGalleryAdapter(Context context, ArrayList<Image> urls, OnClickFullScreen onClickFullScreen) {
		mUrls = urls;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.onClickFullScreen = onClickFullScreen;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mInflater.inflate( R.layout.fullscreen_gallery_item, container, false);
		NetworkImageView imageView = (NetworkImageView) v.findViewById(R.id.fullScreenImageview);
		final TextView captionTextView = (TextView) v.findViewById(R.id.captionTextView);
		AlJazeeraTextViewHelper.applyPlainStyle(captionTextView);
		final View galleryItemGradient = v.findViewById(R.id.gallery_item_gradient);
		// The placeholder shows until the network image arrives.
		imageView.setImageResource(R.drawable.image_place_holder);

		Image image = mUrls.get(position);
		captionTextView.setText(image.getCaption());

		container.addView(v);

		// The size comes from the application's display metrics, so the request matches the full
		// screen in pixels.
		imageView.setImageUrl( ImageUrlController.resizeImage(
                image.url,
				AlJazeeraApplication.getInstance().getResources().getDisplayMetrics().widthPixels,
				AlJazeeraApplication.getInstance().getResources().getDisplayMetrics().heightPixels),
				AlJazeeraApplication.getInstance().getImageLoader());

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Caption visibility stands for the page's overlay state. GONE means both the
                // caption and the gradient are hidden, so a tap shows both and calls visible();
                // otherwise it hides both and calls gone().
                if (captionTextView.getVisibility() == View.GONE) {
                    captionTextView.setVisibility(View.VISIBLE);
					galleryItemGradient.setVisibility(View.VISIBLE);
					onClickFullScreen.visible();
                }else{
                	captionTextView.setVisibility(View.GONE);
					galleryItemGradient.setVisibility(View.GONE);
					onClickFullScreen.gone();
				}
            }
		});

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned.
		container.removeView((View) object);
	}
}
