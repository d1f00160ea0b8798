/*
 * Looks up the loading view, empty-state view, grid and swipe container by id in the inflated
 * layout and stores them in the NewsFragment fields. A missing view or one of the wrong type makes
 * the lookup throw, so the fragment never holds a partial binding.
 */
package net.alsatro.english.ui.fragment.navigator;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.alsatro.english.R;

import org.lucasr.twowayview.widget.TwoWayView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mEmptyStateView = Utils.findRequiredView(source, R.id.emtpy_state_view, "field 'mEmptyStateView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mRecyclerView'", TwoWayView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // unbind works only once: it drops the target first, so a second call throws instead of
    // silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mEmptyStateView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
