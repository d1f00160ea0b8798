/*
 * Pages a gallery of News covers, each page showing the image, the title and the upper-cased
 * category, with an optional play icon. The constructor reverses the given list in place for the
 * Arabic version, so the caller's list order changes too. A tap sets the adapter's content type on
 * the tapped News and passes it, with the category title, to the OnClickItem listener.
 * showPlayIcon is read only when a page is built, so pages already built keep their old icon
 * state.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;

public class BrowseImageGalleryAdapter extends PagerAdapter implements IconPagerAdapter {
    private ArrayList<News> newsArrayList;
    private OnClickItem onClickItem;
    private boolean mShowPlayIcon = false;
	private String categoryTitle;
    private String categoryContentType;
    
    /**
     * Listener that receives the selected item and its category title
     */
    public interface OnClickItem {
        public void onClick(News news, String categoryTitle);
    }

	public BrowseImageGalleryAdapter(ArrayList<News> newsArrayList,
                                     String categoryContentType, String categoryTitle, OnClickItem onClickItem) {
        this.newsArrayList = newsArrayList;
        this.onClickItem = onClickItem;
		this.categoryTitle = categoryTitle;
        this.categoryContentType = categoryContentType;
        if (LenguageController.isVersionArabic()) {
            Collections.reverse(newsArrayList);
        }
    }
    
    public void showPlayIcon(boolean show){
    	mShowPlayIcon=show;
    }

    @Override
    public int getCount() {
        return newsArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final News newsCover = newsArrayList.get(position);
        View gridItem = LayoutInflater.from(container.getContext()).inflate(R.layout.browse_topic_gallery_item, container, false);
        final FadeInNetworkImageView imageView = (FadeInNetworkImageView) gridItem.findViewById(R.id.browse_top_topic_image);
        TextView titleTextView = (TextView) gridItem.findViewById(R.id.browse_top_topic_title);
        TextView subtitleTextView = (TextView) gridItem.findViewById(R.id.browse_top_topic_subtitle);
        titleTextView.setText(newsCover.getName());
        final ImageView playIcon=(ImageView) gridItem.findViewById(R.id.video_play_icon);
        subtitleTextView.setText(newsCover.getCategory().toUpperCase());
        AlJazeeraTextViewHelper.applyBoldStyle(subtitleTextView, titleTextView);
        
        // Posting defers setting the URL until after this method returns and the page has been
        // added to the container.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageUrl(newsCover.getImageUrl());
            }
        });

        gridItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The News object itself is changed, so the content type stays set on it after the
                // click.
                newsCover.setContentType(categoryContentType);
                onClickItem.onClick(newsCover, categoryTitle);
            }
        });
        if(mShowPlayIcon){
        	playIcon.setVisibility(View.VISIBLE);
        }else if(playIcon!=null){
        	playIcon.setVisibility(View.GONE);
        }

        container.addView(gridItem);
        return gridItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of browse_topic_gallery_item, which instantiateItem returned,
        // to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
    @Override
    public int getIconResId(int index) {
        // No icons are supplied; every index returns 0.
        return 0;
    }
}
