/*
 * Wires five views of an item layout into the fields of a ViewHolderBalkans, and releases them
 * again through the butterknife Unbinder contract. The constructor looks up each view by id in the
 * source view and assigns it. unbind clears those same fields and can succeed only once per
 * binding object.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.alsatro.english.R;

public class ViewHolderBalkans_ViewBinding implements Unbinder {
  private ViewHolderBalkans target;

  /**
   * Each lookup throws if the id is absent or the view is not of the given class, so the layout
   * must contain all five ids with matching view types.
   */
  public ViewHolderBalkans_ViewBinding(ViewHolderBalkans target, View source) {
    this.target = target;

    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.day_textview, "field 'labelTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.hour_textview, "field 'hourTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_textview, "field 'descriptionTextView'", TextView.class);
    target.containerLinearLayout = Utils.findRequiredViewAsType(source, R.id.container_title, "field 'containerLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewHolderBalkans target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
    target.hourTextView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.containerLinearLayout = null;
  }
}
