/*
 * Binds SearchFragment's four view fields. The constructor looks up each required view by id in
 * the inflated layout and casts it to the field's type, and unbind clears the fields again. Each
 * lookup passes the field's name to ButterKnife's Utils for its error message when a view is
 * missing or of the wrong type.
 */
package net.alsatro.english.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.alsatro.english.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText_search, "field 'editText'", EditText.class);
    target.noFoundText = Utils.findRequiredViewAsType(source, R.id.no_found_text, "field 'noFoundText'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any later use of them throws.
    target.recyclerView = null;
    target.progressBar = null;
    target.editText = null;
    target.noFoundText = null;
  }
}
