/*
 * Shows one kind of saved item, chosen by a type string. "TOPIC" keeps article collections, and
 * any other type keeps videos. The type and the full list come from the arguments. onCreate
 * filters the list, and onCreateView binds it to an adapter that reports changes back through
 * onChangeData, which switches the empty state on or off. The empty state has tablet and phone
 * forms, with extra margin and text handling for the Arabic version. Pull-to-refresh is enabled
 * only while the list is scrolled to its top.
 */
package net.alsatro.english.ui.fragment.personaltitle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.base.fragment.ALJPersonalBaseFragment;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.ui.adapter.TopicsPersonalTitleAdapter;
import net.alsatro.english.ui.widget.recyclerView.AutofitRecyclerView;
import net.alsatro.english.ui.widget.recyclerView.MarginDecoration;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.Utils;

public class PersonalTitleArticleFragment extends ALJPersonalBaseFragment implements TopicsPersonalTitleAdapter.onNotifyChangeListener {
    /**
     * The item layout resource handed to the adapter; it is set in onCreate before any view
     * exists.
     */
    private int mLayout;
    private AutofitRecyclerView mRecyclerView;
    /**
     * Assigned in onAttach, which runs before onCreate and onCreateView, so it is set when the
     * adapter is built.
     */
    private BaseActivity baseActivity;
    private TextView emptyTextView;
    private RelativeLayout mEmptyStateContainer;
    private TextView mLowerEmptyTextView;
    private TextView mUpperEmptyTextView;
    private String type;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The same list object is handed to the adapter, and onChangeData reads its size.
     */
    private ArrayList<FavoritesNews> mUserNewsList;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseActivity = (BaseActivity) activity;
    }
    public PersonalTitleArticleFragment()
    {

    }
    /**
     * A null list becomes an empty one so setItemList can iterate. type must be non-null, since it
     * is compared with equals in several places. Both are kept in the arguments, so a fragment the
     * system recreates through the empty constructor gets them back in onCreate.
     */
    public static PersonalTitleArticleFragment newInstance(String type,ArrayList<FavoritesNews> userFavoritesNews)
    {
        PersonalTitleArticleFragment theFragment =new PersonalTitleArticleFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        arguments.putSerializable("list", userFavoritesNews==null ? new ArrayList<FavoritesNews>() : userFavoritesNews);
        theFragment.setArguments(arguments);
        return theFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(net.alsatro.english.R.layout.personal_title_topics_adapter);
        type = getArguments().getString("type");
        // Arguments must exist, so the fragment has to be built with newInstance.
        setItemList((ArrayList<FavoritesNews>) getArguments().getSerializable("list"), type);
    }
    private void setLayout(int layout) {
        mLayout = layout;
    }
    private void setItemList(ArrayList<FavoritesNews> userFavoritesNews,String type) {
        this.mUserNewsList = new ArrayList<>();
        // topics keep article collections, everything else keeps videos
        for (FavoritesNews news : userFavoritesNews) {

            // Example: with type "PROGRAMMES" and [video, article collection], only the video is
            // kept; with "TOPIC", only the article collection is kept. Items need a non-null
            // mediaType.
            if (type.equals("TOPIC")) {
                if (news.isCollection==Constants.IS_COLLECTION_TRUE&&news.mediaType.equals("article"))
                {
                    this.mUserNewsList.add(news);
                }
            } else {
                if(news.mediaType.equals("video")) {
                    this.mUserNewsList.add(news);
                }
            }
        }
    }
    /**
     * Called by the adapter as its listener and once from onCreateView, so the views must already
     * be found. An empty list shows the empty state, a non-empty list hides both empty views, and
     * a null list changes nothing.
     */
    @Override
    public void onChangeData() {
        if (mUserNewsList!=null) {
            if (mUserNewsList.size() == 0) {
                showEmptyState();

            } else {
                emptyTextView.setVisibility(View.GONE);
                mEmptyStateContainer.setVisibility(View.GONE);}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(net.alsatro.english.R.layout.fragment_topics_personal_title, container, false);

        emptyTextView = (TextView) view.findViewById(net.alsatro.english.R.id.emptyTextView);
        mEmptyStateContainer = (RelativeLayout) view.findViewById(net.alsatro.english.R.id.empty_state_container);
        mLowerEmptyTextView = (TextView) view.findViewById(net.alsatro.english.R.id.personal_tile_lower_message_txt);
        mUpperEmptyTextView = (TextView) view.findViewById(net.alsatro.english.R.id.personal_tile_upper_message_txt);
        mRecyclerView = (AutofitRecyclerView) view.findViewById(net.alsatro.english.R.id.topics_recycler_view);
        emptyTextView.setTextColor(getResources().getColor(android.R.color.white));
        mRecyclerView.addItemDecoration(new MarginDecoration());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // This fragment is passed as the change listener, which connects the adapter to
        // onChangeData.
        mRecyclerView.setAdapter(new TopicsPersonalTitleAdapter(mLayout, baseActivity, mUserNewsList,this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);
                int topItemY = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    View topChild = recyclerView.getChildAt(0);
                    topItemY = topChild.getTop();
                }
                // Until mSwipeRefreshLayout is assigned a few lines below, this call does nothing
                // because of the null guard.
                setRefreshComponentEnabled(topItemY >= 0);
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(net.alsatro.english.R.id.swipe_container);
        // Runs after every view is looked up, so the initial empty or list state is correct when
        // the view first appears.
        onChangeData();
        // The callback runs after mSwipeRefreshLayout is assigned, which setRefreshAction depends
        // on.
        if (fragmentCallback != null) {
            fragmentCallback.onCreateView(this);
        }
        return view;
    }
    private void setEmptyStateForPhone()
    {
        // Any type other than "TOPIC" gets the programmes message.
        String message = type.equals("TOPIC") ? getString(R.string.empty_follow_topics) :
                getString(R.string.empty_follow_programmes);
        emptyTextView.setText(message);
       AlJazeeraTextViewHelper.applyThinStyle(emptyTextView);
    }
    private void  setUpperMessage()
    {
        if (type.equals("TOPIC"))
            mUpperEmptyTextView.setText(getResources().getString(R.string.empty_follow_topics));
        else
            mUpperEmptyTextView.setText(getResources().getString(R.string.empty_follow_programmes));
    }

    /**
     * On tablets, the Arabic version only adjusts margins: PROGRAMMES gets -100dp left and 80dp
     * bottom, and TOPIC gets -60dp left and 75dp bottom. Other types keep their params, but the
     * params are still reapplied. Other language versions set the upper text only for PROGRAMMES
     * or TOPIC.
     */
    private void showEmptyState() {
        if (ScreenController.isTablet()) {
            emptyTextView.setVisibility(View.GONE);
            mEmptyStateContainer.setVisibility(View.VISIBLE);
            AlJazeeraTextViewHelper.applyThinStyle(mLowerEmptyTextView);
            AlJazeeraTextViewHelper.applyThinStyle(mUpperEmptyTextView);
            if (LenguageController.isVersionArabic()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUpperEmptyTextView.getLayoutParams();
                if (type.equals("PROGRAMMES"))
                params.setMargins(Utils.dpToPx(-100, getActivity()), mUpperEmptyTextView.getTop(), mUpperEmptyTextView.getRight(), Utils.dpToPx(80, getActivity()));
                if (type.equals("TOPIC"))
                    params.setMargins(Utils.dpToPx(-60, getActivity()), mUpperEmptyTextView.getTop(), mUpperEmptyTextView.getRight(), Utils.dpToPx(75, getActivity()));
                mUpperEmptyTextView.setLayoutParams(params);
            } else {
                if (type.equals("PROGRAMMES")) {
                    mUpperEmptyTextView.setText(getResources().getString(R.string.empty_follow_programmes));
                }
                if (type.equals("TOPIC")) {
                    mUpperEmptyTextView.setText(getResources().getString(R.string.empty_follow_topics));
                }

            }

            // The Arabic branch above changes only margins, so its text is set here: topics for
            // "TOPIC", and programmes for any other type.
            if (LenguageController.isVersionArabic()) {
                setUpperMessage();
            }
        } else {
            // The phone layout uses the single text view, and the tablet container is hidden.
            emptyTextView.setVisibility(View.VISIBLE);
            mEmptyStateContainer.setVisibility(View.GONE);
           setEmptyStateForPhone();
        }

    }

    @Override
    public void setRefreshAction(SwipeRefreshLayout.OnRefreshListener refreshAction) {
        // onCreateView must already have run, because the swipe layout is used here without a null
        // check.
        mSwipeRefreshLayout.setOnRefreshListener(refreshAction);
    }

    @Override
    public void setRefreshComponentEnabled(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void showRefreshIndicator() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissRefreshIndicator() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
