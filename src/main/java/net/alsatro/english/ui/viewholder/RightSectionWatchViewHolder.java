/*
 * Binds a collection cover tile. It sizes the tile's container from the given width and height,
 * shows the collection name with its first letter uppercased, and loads the cover image.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.NewsCover;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;

public class RightSectionWatchViewHolder extends RecyclerView.ViewHolder {

    private FadeInNetworkImageView collectionImage;
    private View mView;
    private TextView collectionText;


    public RightSectionWatchViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        this.collectionImage = (FadeInNetworkImageView) itemView.findViewById(R.id.collection_image);
        this.collectionText = (TextView) itemView.findViewById(R.id.collection_text);

    }

    /**
     * The container takes the full given width and a height of height / 4.5. For example,
     * 1080 and 1920 give a height of 426, with side margins of 54 and top and bottom margins of
     * 27.
     */
    private void setMarginToView(int width, int height) {
        View containerView = itemView.findViewById(R.id.container);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (height / 4.5));

        int margins = getMarginForAdapterLateral(width);

        layoutParams.setMargins(margins, margins / 2, margins, margins / 2);
        containerView.setLayoutParams(layoutParams);

    }

    /**
     * Five percent of the width, truncated toward zero, so both 1000 and 1019 give 50.
     */
    private int getMarginForAdapterLateral(int width) {
        return (int) (width * 0.05);
    }

    public void setData(final NewsCover newsCover, int width, int height) {
        setMarginToView(width, height);

        String name = newsCover.getName();
        // Uppercases only the first character, so "news" becomes "News". An empty name throws in
        // substring(0, 1).
        String firstLetterName = name.substring(0, 1).toUpperCase() + name.substring(1, name.length());

        collectionText.setText(firstLetterName);

        AlJazeeraTextViewHelper.applyBoldStyle(collectionText);
        // Posting to the view's queue sets the URL after the current binding pass ends, not during
        // it.
        collectionImage.post(new Runnable() {
            @Override
            public void run() {
                collectionImage.setImageUrl(newsCover.getImageUrl());
            }
        });
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        // Attaches the click listener to the whole tile.
        if(itemView != null) {
            itemView.setOnClickListener(clickListener);
        }
    }
}
