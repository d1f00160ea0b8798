/*
 * Two-pane "More" screen for tablets: the same presenter-driven menu list as MoreFragment on one
 * side, and an inner container managed by the child fragment manager on the other. The inner pane
 * starts with DefaultMoreFragment, and changeFragment swaps in the fragment for a chosen item.
 * There is no newInstance here, so whoever creates it must set an arguments bundle before it is
 * shown, because onCreateView reads getArguments() directly.
 */
package net.alsatro.english.ui.fragment.navigator.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.MoreListView;
import net.alsatro.english.MorePresenter;
import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.model.settings.MenuItem;
import net.alsatro.english.ui.adapter.AboutUsAdapter;

public class MoreTabletFragment extends Fragment implements MoreListView {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MorePresenter morePresenter;
    private BaseActivity mBaseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException for a host that is not a BaseActivity; onCreateView depends on
        // this field being set.
        this.mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_tablet, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.about_recyclerview);
        recyclerView.setHasFixedSize(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);

        // Same argument rules as MoreFragment: the title defaults to about_us and a missing
        // IS_MODAL reads as false.
        String title = getArguments().getString("title", mBaseActivity.getString(R.string.about_us));
        morePresenter = new MorePresenter(mBaseActivity, this,
                getArguments().getBoolean("IS_MODAL"), title);
        morePresenter.onStart();

        // Fills the inner pane with the placeholder so it is never empty before an item is chosen;
        // a pane kept or restored by the child fragment manager stays.
        if (getChildFragmentManager().findFragmentById(R.id.inner_container_frame_layout) == null)
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.inner_container_frame_layout, new DefaultMoreFragment()).commit();
        return view;
    }

    @Override
    public void loadData(ArrayList<MenuItem> listMoreItem) {
        // The adapter holds the presenter so that taps on rows reach it.
        AboutUsAdapter aboutUsAdapter = new AboutUsAdapter(listMoreItem, morePresenter);
        recyclerView.setAdapter(aboutUsAdapter);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showItem(MenuItem item) {
        morePresenter.onClickMenuItem(item);
    }

    @Override
    public void changeFragment(Fragment fragment) {
        // No addToBackStack, so Back does not bring back the previous inner pane; commit() throws
        // IllegalStateException if called after the fragment's state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.inner_container_frame_layout, fragment).commit();
    }
}
