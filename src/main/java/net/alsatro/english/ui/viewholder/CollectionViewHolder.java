/*
 * Holds a collection tile with an image and a bold caption. ButterKnife binds its views.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;

public class CollectionViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.collection_image)
    FadeInNetworkImageView collectionImage;

    @BindView(R.id.collection_text)
    TextView collectionText;

    public CollectionViewHolder(View itemView) {
        super(itemView);
        // Binding must happen here, before any setter runs, because the annotated fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this,itemView);
    }


    public void setImage(final String imageUrl) {

        collectionImage.post(new Runnable() {
            @Override
            public void run() {
                collectionImage.setImageUrl(imageUrl);
            }
        });


    }

    public void setText(String text) {

        // Upper-cases only the first character, so "world news" becomes "World news". The text
        // must be at least one character long, or substring throws.
        String updatedText=text.substring(0, 1).toUpperCase() + text.substring(1, text.length());
        collectionText.setText(updatedText);

        AlJazeeraTextViewHelper.applyBoldStyle(collectionText);



    }
}
