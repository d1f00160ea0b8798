/*
 * Finds the five views of a schedule row inside the given row view and stores them in the holder's
 * fields. unbind sets those fields back to null, and it can do so only once.
 */
package net.alsatro.english.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.alsatro.english.R;

public class ScheduleAdapter$RecyclerViewMockHolder_ViewBinding implements Unbinder {
  private ScheduleAdapter.RecyclerViewMockHolder target;

  public ScheduleAdapter$RecyclerViewMockHolder_ViewBinding(ScheduleAdapter.RecyclerViewMockHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the row layout or the view has
    // another type, so the layout must hold all five views.
    target.containerLinearLayout = Utils.findRequiredViewAsType(source, R.id.container_title, "field 'containerLinearLayout'", LinearLayout.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.day_textview, "field 'labelTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.hour_textview, "field 'hourTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_textview, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleAdapter.RecyclerViewMockHolder target = this.target;
    // The first unbind sets target to null, so a second call on the same binding throws instead of
    // clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the holder's references to the row's views.
    target.containerLinearLayout = null;
    target.labelTextView = null;
    target.hourTextView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
