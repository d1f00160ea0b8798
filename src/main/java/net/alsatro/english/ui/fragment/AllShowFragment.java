/*
 * Shows a vertical list of News decoded from the fragment's "json" argument. The toolbar title
 * comes from "TOPIC_TITLE", defaulting to "All Shows". The toolbar controller belongs to the
 * hosting BaseActivity captured in onAttach, so onAttach must run before onCreateView. Scrolling
 * feeds a running vertical offset to the toolbar to drive its alpha and, while the offset is under
 * 255, its gradient.
 */
package net.alsatro.english.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.adapter.AllShowAdapter;

public class AllShowFragment extends BaseFragment {
	private static final String TAG = AllShowFragment.class.getSimpleName();
	private View rootView;
	/**
	 * Net vertical scroll since the list was created, summed from every onScrolled dy.
	 */
	private int overalScrollDy = 0;
	private BaseActivity baseActivity;
	private ToolbarController toolbarController;

	public static AllShowFragment newInstance() {
		return new AllShowFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity; any other activity makes this cast throw.
		baseActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_all_show, container,
				false);

		final RecyclerView recyclerView = (RecyclerView) rootView
				.findViewById(R.id.all_view_recyclerview);
		toolbarController = baseActivity.getToolbarController();
		// With no arguments at all the title is left as it was; the "All Shows" default applies
		// only when arguments exist but lack "TOPIC_TITLE".
		if (getArguments() != null) {
			toolbarController.setTitleListener(getArguments().getString("TOPIC_TITLE", "All Shows"));
		}
		toolbarController.setTitleTextColor(getResources().getColor(android.R.color.black));
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
		// The adapter gets the decoded list and the raw arguments, which may be null here.
		recyclerView.setAdapter(new AllShowAdapter(loadData(), getArguments()));

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// dy is negative when scrolling up, so this tracks the net offset: 100 down then
				// 40 up leaves 60.
				overalScrollDy += dy;
				toolbarController.setAlphaListener(overalScrollDy);
				// The gradient stops updating once the total reaches 255. With steps of 200 then
				// 100, the total becomes 300 and setDegrade was last called with 200.
				if (overalScrollDy < 255) {
					toolbarController.setDegrade(overalScrollDy);
				}
			}
		});

		return rootView;
	}

	/**
	 * Reads the "json" argument as a News array. An empty array, or no arguments or "json", gives
	 * an empty list.
	 */
	private ArrayList<News> loadData(){
		Gson gson = new Gson();
		News[] models = getArguments() != null ? gson.fromJson(getArguments().getString("json"), News[].class) : null;
		if (models != null && models.length > 0) {
			return new ArrayList<>(Arrays.asList(models));
		}
		return new ArrayList<>();
	}

}
