/*
 * Shows the single-pane "More" menu as a vertical list. onAttach keeps the host as a BaseActivity,
 * and onCreateView builds a MorePresenter from the "title" and "IS_MODAL" arguments and starts it.
 * loadData puts the received items into an AboutUsAdapter that holds the same presenter, so item
 * taps and showItem both go to the presenter. changeFragment deliberately does nothing on this
 * layout, while MoreTabletFragment swaps an inner pane with it.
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
import net.alsatro.english.ui.fragment.BaseFragment;

public class MoreFragment extends BaseFragment implements MoreListView {
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MorePresenter morePresenter;
    private BaseActivity mBaseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity; it must run before
        // onCreateView, which uses mBaseActivity for the layout manager, the default title and the
        // presenter.
        this.mBaseActivity = (BaseActivity) activity;
    }

    /**
     * Use this factory: onCreateView reads getArguments() without a null check, so a fragment
     * created without a bundle fails there.
     */
    public static MoreFragment newInstance(Bundle bundle) {
        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setArguments(bundle);
        return moreFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.about_recyclerview);
        recyclerView.setHasFixedSize(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);

        // The title falls back to the about_us string when the key is absent, and IS_MODAL reads
        // as false when missing.
        String title = getArguments().getString("title", mBaseActivity.getString(R.string.about_us));
        morePresenter = new MorePresenter(mBaseActivity, this,
                getArguments().getBoolean("IS_MODAL"), title);
        // The presenter is started only after recyclerView and progressBar are assigned, because
        // loadData writes to both.
        morePresenter.onStart();
        return view;
    }

    @Override
    public void loadData(ArrayList<MenuItem> listMoreItem) {
        AboutUsAdapter aboutUsAdapter = new AboutUsAdapter(listMoreItem, morePresenter);
        recyclerView.setAdapter(aboutUsAdapter);
        // The spinner stays visible until the first list arrives.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showItem(MenuItem item) {
        morePresenter.onClickMenuItem(item);
    }

    @Override
    public void changeFragment(Fragment fragment) {
        // Do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        // morePresenter is set in onCreateView, which runs before onResume, so it is not null
        // here.
        morePresenter.onResume();
    }
}
