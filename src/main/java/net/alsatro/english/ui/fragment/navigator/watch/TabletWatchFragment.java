/*
 * Tablet watch screen with a video area whose height comes from ViewWatchTablet, a "now" program
 * header in TimeHolderWatch, and a pull-to-refresh list of upcoming programs. Views are bound with
 * ButterKnife. ScheduleTask is started on view creation and on each refresh with this fragment as
 * its RenderProgram. renderProgramm moves the first program into the header, shows the rest, and
 * stops the refresh spinner.
 */
package net.alsatro.english.ui.fragment.navigator.watch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.asycntask.ScheduleTask;
import net.alsatro.english.interfaces.RenderProgram;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.ui.adapter.ScheduleAdapter;
import net.alsatro.english.ui.viewholder.TimeHolderWatch;
import net.alsatro.english.util.ViewWatchTablet;

/**
 * A simple {@link Fragment} subclass.
 */
public class TabletWatchFragment extends Fragment implements RenderProgram, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by ButterKnife.bind in onCreateView; the bound fields are not private because
     * ButterKnife assigns them directly.
     */
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    private ViewWatchTablet viewWatchTablet;
    private BaseActivity mActivity;
    private TimeHolderWatch timeHolderWatch;
    /**
     * The root view is kept as a field so setHeightToVideoScreen can find the video container in
     * it.
     */
    View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tablet_watch, container, false);
        // Must come before any use of swipeRefreshLayout or mRecyclerView, which are null until
        // bound.
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
        viewWatchTablet = new ViewWatchTablet(mActivity);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity.getBaseContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // An empty adapter is attached at once, so the list has an adapter before the schedule
        // arrives.
        ArrayList<Program> dataSet = new ArrayList<>();
        ScheduleAdapter mAdapter = new ScheduleAdapter(dataSet);
        mRecyclerView.setAdapter(mAdapter);
        timeHolderWatch = new TimeHolderWatch(view);
        // The header is set up before the task starts, so it has content before any schedule is
        // shown.
        timeHolderWatch.initNow();
        mActivity.getToolbarController().setAlphaListener(0);
        executeScheduleTask();
        setHeightToVideoScreen();
        return view;
    }

    private void setHeightToVideoScreen(){
        // Width matches the parent and height is ViewWatchTablet's video height;
        // LinearLayout.LayoutParams assumes fragment2 sits in a LinearLayout.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewWatchTablet.getHeightVideo());
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Weight 0.3 gives the video container that share of any leftover space in its
        // LinearLayout.
        lp.weight= 0.3f;
        view.findViewById(R.id.fragment2).setLayoutParams(lp);
    }

    @Override
    public void onRefresh() {
        executeScheduleTask();
    }


    private void executeScheduleTask() {
        // Start Asynctask to get program schedule
        new ScheduleTask(mActivity.getBaseContext(), this).execute();
    }

    @Override
    public void renderProgramm(ArrayList<Program> dataSet) {
        // At least three programs are needed. With 3, the first goes to the header and two fill
        // the list; with 0 to 2, the header and list keep their old content.
        if (!dataSet.isEmpty() && dataSet.size() > 2) {
            timeHolderWatch.setNowProgramm(dataSet.get(0));
            // This removes the item from the list that was passed in, so the caller's list loses
            // its first entry too.
            dataSet.remove(0);
            ScheduleAdapter mAdapter = new ScheduleAdapter(dataSet);
            mRecyclerView.setAdapter(mAdapter);
        }

        // Runs in every case, so the refresh spinner also stops when the data is too short to
        // show.
        swipeRefreshLayout.setRefreshing(false);
    }
}
