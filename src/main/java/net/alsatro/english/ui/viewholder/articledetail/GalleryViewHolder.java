/*
 * Shows an article's image gallery as a swipeable pager with a tab indicator. setData hands the
 * block's JSON to setImages. setImages parses it with the Arabic or the English model depending on
 * LenguageController and turns either into a list of Image. That list goes to setImagesUrls, which
 * stores it in the urls field the inner ImageGalleryAdapter reads, installs a new adapter and
 * links the tabs to the pager. Each page shows one image with its caption, and tapping a page
 * opens GalleryActivity at that position with the whole list.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;

import net.alsatro.english.R;
import net.alsatro.english.activity.GalleryActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.article.Image;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;
import net.alsatro.english.util.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryViewHolder extends ViewHolderParent {

    private static String TAG = GalleryViewHolder.class.getSimpleName();
    private ViewPager pager;

    private TabLayout titleIndicator;

    /**
     * Shared with ImageGalleryAdapter, which reads it live for both the page count and each page's
     * contents, so it must be assigned before the adapter is installed.
     */
    private ArrayList<Image> urls;

    private GalleryViewHolder(View itemView) {
        super(itemView);

        pager = (ViewPager) itemView.findViewById(R.id.pager);
        titleIndicator = (TabLayout) itemView.findViewById(R.id.indicator);
    }

    /**
     * Returns whichever language's parsed gallery model was used: the caller gets the raw model,
     * while the pager gets the common Image list.
     */
    private Object setImages(String galleryJson) {
        Object object;
        ArrayList<Image> images = new ArrayList<>();

        // The Arabic and English versions use different model classes.
        if (LenguageController.isVersionArabic()) {
            net.alsatro.english.model.article.Arabic.Gallery galleryArabic = new Gson().fromJson(galleryJson, net.alsatro.english.model.article.Arabic.Gallery.class);

            // Arabic images are copied into common Image objects, with the caption object's text
            // taken as the caption.
            for (net.alsatro.english.model.article.Arabic.Image arabicImage : galleryArabic.images){
                Image image = new Image();
                image.url = arabicImage.url;
                // An Arabic image without a caption object gets no caption.
                image.caption = arabicImage.caption == null ? null : arabicImage.caption.captionString;
                images.add(image);
            }
            // The list is reversed here and the pager later opens on its last index. For source
            // images A, B, C the list becomes C, B, A, and the pager starts at index 2, which is
            // A.
            Collections.reverse(images);
            object = galleryArabic;
        } else {
            // English
            net.alsatro.english.model.article.Gallery gallery = new Gson().fromJson(galleryJson, net.alsatro.english.model.article.Gallery.class);
            // The English list is used as parsed, without copying.
            images = gallery.images;
            object = gallery;
        }
        setImagesUrls(images);
        return object;
    }

    @Override
    public Object setData(JSONObject dataJson) throws JSONException {
        super.setData(dataJson);

        return setImages(dataJson.toString());
    }

    private void setImagesUrls(ArrayList<Image> urls) {
        this.urls = urls;
        // A new adapter on every bind makes the pager re-read the urls just stored. It is built
        // with the application context, which page inflation then uses.
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(AlJazeeraApplication.getInstance());
        pager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter has to be
        // set first.
        titleIndicator.setupWithViewPager(pager);

        if (LenguageController.isVersionArabic()){
            // Only the Arabic version starts on the last page, matching the reversal done in
            // setImages.
            pager.setCurrentItem(adapter.getCount()-1);
        }
    }

    public static GalleryViewHolder newInstance(View itemView) {
        return new GalleryViewHolder(itemView);
    }

    public class ImageGalleryAdapter extends PagerAdapter implements IconPagerAdapter {

        private Context context;

        public ImageGalleryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the outer field, so the count follows whatever list the latest bind stored.
            return urls.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without attaching, because the page is added to the container explicitly
            // further down, once it has been filled.
            final View itemView = LayoutInflater.from(context).inflate(R.layout.article_detail_image_item, container, false);
            try {
                final Image image = urls.get(position);
                final FadeInNetworkImageView imageView = (FadeInNetworkImageView) itemView.findViewById(R.id.imageGallery);

                final TextView caption = (TextView) itemView.findViewById(R.id.titleImageTextView);

                // The image URL is applied from a posted runnable, so it runs on the UI thread
                // after the current layout pass.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageUrl(image.url, AlJazeeraApplication.getInstance().getImageLoader());
                    }
                });

                caption.setText(image.caption);

                caption.setTextSize(15);
                caption.setTypeface(AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication.getInstance(),AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_BOLD)));
                caption.setTextColor(Color.BLACK);

                // The listener captures this page's position and the holder's list.
                // GalleryActivity receives the index under "position" and the list under "urls".
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(itemView.getContext(), GalleryActivity.class);
                        Bundle bundle = new Bundle();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("position",position);
                        intent.putExtra("urls", urls.toString());
                        bundle.putSerializable("urls", urls);
                        // putExtras merges the bundle after the string extra, so under "urls" the
                        // Serializable list replaces the string.
                        intent.putExtras(bundle);
                        itemView.getContext().startActivity(intent);
                    }

                });
                container.addView(itemView);
            } catch (Exception e) {
                CrashReport.logException(e);
            }
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the inflated view itself, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public int getIconResId(int index) {
            // No icons are used; every index gets resource id 0.
            return 0;
        }

    }
}
