/*
 * Finds the collection image and text views in a row view and stores them on the
 * CollectionViewHolder. unbind sets them back to null, and only once.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.alsatro.english.R;
import net.alsatro.english.ui.widget.FadeInNetworkImageView;

public class CollectionViewHolder_ViewBinding implements Unbinder {
  private CollectionViewHolder target;

  public CollectionViewHolder_ViewBinding(CollectionViewHolder target, View source) {
    this.target = target;

    // Both views are required, so a missing id or a wrong view type makes the constructor throw.
    target.collectionImage = Utils.findRequiredViewAsType(source, R.id.collection_image, "field 'collectionImage'", FadeInNetworkImageView.class);
    target.collectionText = Utils.findRequiredViewAsType(source, R.id.collection_text, "field 'collectionText'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionViewHolder target = this.target;
    // target is null after the first unbind, so calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionImage = null;
    target.collectionText = null;
  }
}
