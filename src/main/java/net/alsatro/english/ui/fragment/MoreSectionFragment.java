/*
 * Shows the "more" links list from the cached settings, choosing the tablet or the phone list by
 * device, and opens a tapped link's URL in InAppBrowserActivity. Arguments must come from
 * newInstance, because onCreateView reads the hideToolbar flag from them. The host activity must
 * be a BaseActivity, whose toolbar controller is styled when that flag is false. The adapter
 * reports taps back through onClickItem.
 */
package net.alsatro.english.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.activity.InAppBrowserActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.model.App;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.ui.adapter.MoreSectionAdapter;

/**
 * Fragment to show more section of the app apart from the main sections
 */
public class MoreSectionFragment extends Fragment implements MoreSectionAdapter.OnClickMoreSection {

    private BaseActivity baseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a BaseActivity makes this cast throw ClassCastException.
        baseActivity = ((BaseActivity) activity);
    }

    public static MoreSectionFragment newInstance(boolean hideItem) {
        MoreSectionFragment fragment = new MoreSectionFragment();
        final Bundle args = new Bundle();
        // true hides the view with id fragment and leaves the activity toolbar untouched; false
        // styles the toolbar instead.
        args.putBoolean("hideToolbar", hideItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_more_section, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.more_recyclerview);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.more_section_progress_bar);

        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayout = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(linearLayout);
        // getArguments is null for an instance not created through newInstance, so this line would
        // throw.
        if (getArguments().getBoolean("hideToolbar")) {
            view.findViewById(R.id.fragment).setVisibility(View.GONE);
        } else {
            ToolbarController toolbarController = baseActivity.getToolbarController();
            toolbarController.setTitleListener(getResources().getString(R.string.more_section));
            toolbarController.setBackgroundToolbar(getResources().getColor(R.color.boldTextColor));
            toolbarController.setTitleTextColor(getResources().getColor(android.R.color.white));
            // 255 is full opacity, so the toolbar is drawn solid regardless of scroll.
            toolbarController.setAlphaWithoutScroll(255);
        }

        SettingsResponseModel settingsResponse = AlJazeeraApplication.getInstance().getSettingResponse();
        ArrayList<App> currentList = settingsResponse.data.urls.moreSection.phone;
        // The phone list is the default; on a tablet the tablet list replaces it.
        if (ScreenController.isTablet()) {
            currentList = settingsResponse.data.urls.moreSection.tablet;
        }
        MoreSectionAdapter adapter = new MoreSectionAdapter(currentList, this);
        recyclerView.setAdapter(adapter);
        // The list comes from settings already in memory, so the progress bar is hidden straight
        // away with no loading step.
        progressBar.setVisibility(View.GONE);

        AnalyticsController.trackerView("MoreSection", "MoreSection");
        return view;
    }

    @Override
    public void onClickItem(String url) {
        Intent intent = new Intent(baseActivity, InAppBrowserActivity.class);
        intent.putExtra("url", url);
        baseActivity.startActivity(intent);
    }
}
