/*
 * Assigns ItemViewHolder's four view fields by looking up their ids in the given root view and
 * casting each to its expected type, and clears them again on unbind. A binding can be unbound
 * only once.
 */
package net.alsatro.english.ui.viewholder.navigator;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.alsatro.english.R;

public class ItemViewHolder_ViewBinding implements Unbinder {
  private ItemViewHolder target;

  public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
    this.target = target;

    // The error text names the field; findRequiredViewAsType uses it when the id is absent or the
    // view has another type.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.sidebar_icon, "field 'mImageView'", ImageView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_navigator, "field 'mSwitchView'", Switch.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ItemViewHolder target = this.target;
    // target is cleared below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
    target.mSwitchView = null;
    target.mContainer = null;
  }
}
