/*
 * A Fragment base that lets a caller attach a callback for view creation, and declares hooks for
 * driving a swipe-to-refresh indicator that subclasses override.
 */
package net.alsatro.english.base.fragment;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ALJPersonalBaseFragment extends Fragment{
    public interface ALJPersonalBaseFragmentCallback {
        void onCreateView(ALJPersonalBaseFragment fragment);
    }

    protected ALJPersonalBaseFragmentCallback fragmentCallback;
    public ALJPersonalBaseFragmentCallback getFragmentCallback() {
        return fragmentCallback;
    }
    public void setFragmentCallback(ALJPersonalBaseFragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * All four refresh hooks are empty here, so calling them on a subclass that doesn't override
     * them does nothing.
     */
    public void setRefreshComponentEnabled(boolean enabled) {

    }
    public void showRefreshIndicator() {

    }
    public void dismissRefreshIndicator() {

    }
    public void setRefreshAction(SwipeRefreshLayout.OnRefreshListener onRefreshListener){

    }
}
