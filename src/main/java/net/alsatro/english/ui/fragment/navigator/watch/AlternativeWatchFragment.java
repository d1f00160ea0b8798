/*
 * Shows a list of video news items from the "API_ALTERNATIVE_WATCH" request and opens a tapped
 * item's URL in any app that can play video. onCreateView wires the views and the toolbar, then
 * loadBrowseResponse sends the request with the geo-blocking code and the app's request key as
 * path values. The callbacks switch between the spinner and the error view. Success parses the
 * JSON with Gson and passes the news list to setAdapter, and failure arms the try-again button to
 * send a fresh request. Vertical scrolling adds up in overallYScroll, which sets the toolbar
 * background alpha.
 */
package net.alsatro.english.ui.fragment.navigator.watch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.GeoBlockController;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.SectionResponseModel;
import net.alsatro.english.ui.adapter.AlternativeCollectionAdapter;
import net.alsatro.english.ui.widget.recyclerView.AutofitRecyclerView;
import net.alsatro.english.ui.widget.recyclerView.MarginDecoration;

import org.json.JSONObject;

public class AlternativeWatchFragment extends Fragment implements AlternativeCollectionAdapter.onClickView {
    private final String TAG = AlternativeWatchFragment.class.getName();
    /**
     * Path key under which getValueUrl's geo-blocking code is sent.
     */
    private final String ALTERNATIVE_URL_ID = "value";

    private AutofitRecyclerView recyclerView;
    private BaseActivity baseActivity;
    private ProgressBar progressBar;
    private RelativeLayout mErrorView;
    private Button mTryAgainBtn;
    /**
     * Running sum of the scroll deltas; for example, scrolling 30 px down and then 10 px up leaves
     * 20.
     */
    private int overallYScroll;
    private boolean newsCoverIsSelect = false;

    public AlternativeWatchFragment() {
    }

    public static AlternativeWatchFragment newInstance() {
        return new AlternativeWatchFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.baseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_section, container, false);
        mErrorView = (RelativeLayout) view.findViewById(R.id.include_errror);
        mTryAgainBtn = (Button) view.findViewById(R.id.tryAgainButton);
        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.articleProgressBar);

        recyclerView.addItemDecoration(new MarginDecoration());
        recyclerView.setHasFixedSize(true);

        baseActivity.getToolbarController().setTitleListener(getResources().getString(R.string.watch_title));
        baseActivity.getToolbarController().setNavigationIcon(R.drawable.ic_drawer);
        // The toolbar starts at alpha 0, which matches a scroll sum of 0; the scroll listener
        // below then raises the background alpha as the list moves.
        baseActivity.getToolbarController().setBackgroundNavigationAlphaListener(0);
        baseActivity.getToolbarController().setAlphaListener(0);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when the content scrolls up (the user moves down the list), so
                // the sum tracks the distance from the top.
                overallYScroll = overallYScroll + dy;
                baseActivity.getToolbarController().setBackgroundNavigationAlphaListener(overallYScroll);
            }
        });

        // The request is sent on every view creation.
        loadBrowseResponse(new VolleyQuery());
        return view;
    }


    private void setAdapter(ArrayList<News> data) {
        AlternativeCollectionAdapter adapter = new AlternativeCollectionAdapter(data, this);
        GridLayoutManager glm;
        // In landscape the AutofitRecyclerView's own layout manager is kept and cast to
        // GridLayoutManager, so every item takes one column. In portrait it is replaced by a
        // one-column grid, so there is one item per row.
        if (baseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            glm = (GridLayoutManager) recyclerView.getLayoutManager();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        } else {
            glm = new GridLayoutManager(baseActivity, 1);
            recyclerView.setLayoutManager(glm);
        }
        recyclerView.setAdapter(adapter);
        hideLoading();

    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    private void loadBrowseResponse(VolleyQuery volleyQuery) {
        // getValueUrl turns a null code into "", so the path value is never null.
        volleyQuery.setPathId(ALTERNATIVE_URL_ID, getValueUrl());
        volleyQuery.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());
        volleyQuery.find("API_ALTERNATIVE_WATCH", new VolleyCallback() {
            @Override
            public void onInit() {
                showLoading();
                // A new attempt hides any earlier error view while it loads.
                mErrorView.setVisibility(View.GONE);

            }

            @Override
            public void onFail(String error) {
                hideLoading();
                AlJazeeraApplication.showMessage(baseActivity.getString(R.string.error_request));
                mErrorView.setVisibility(View.VISIBLE);
                // The listener is replaced on each failure; a tap sends a new query, and that
                // query's onInit hides the error view again.
                mTryAgainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBrowseResponse(new VolleyQuery());
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject response) {
                mErrorView.setVisibility(View.GONE);
                hideLoading();
                // The list comes from data.newsModels in the parsed SectionResponseModel.
                SectionResponseModel responseModel = new Gson().fromJson(response.toString(), SectionResponseModel.class);
                setAdapter(responseModel.data.newsModels);
            }
        });
    }

    private String getValueUrl() {
        String geoBlockingCode = GeoBlockController.getBlockedCountryUrl();
        return geoBlockingCode == null ? "" : geoBlockingCode;
    }

    @Override
    public void onClickNews(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url),"video/*");
        baseActivity.startActivity(intent);

    }
}
