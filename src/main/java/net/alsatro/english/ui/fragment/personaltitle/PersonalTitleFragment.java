/*
 * Shows the signed-in user's saved articles in a three-page pager (topics, articles, programmes)
 * with its own tab strip above it. Tab clicks and page swipes both go through setTabPosition,
 * which restyles the tabs, remembers the page in lastPosition and moves the pager. getArticles
 * queries SimpleDB asynchronously only when user information is stored, and a successful result is
 * turned into a fresh adapter by renderItems. Pages ask for reloads through onRefreshAction.
 * onResume reloads once when the USER_DELETE_FAVORITE preference is set and clears it again.
 */
package net.alsatro.english.ui.fragment.personaltitle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.services.simpledb.model.Item;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.activity.EmptyActivity;
import net.alsatro.english.base.fragment.ALJPersonalBaseFragment;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.UserController;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.model.User;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.service.simpledb.SimpleDBCallback;
import net.alsatro.english.service.simpledb.SimpleDBQuery;
import net.alsatro.english.ui.adapter.PersonalTitleFragmentAdapter;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

public class PersonalTitleFragment extends Fragment implements ViewPager.OnPageChangeListener,
        PersonalTitleFragmentAdapter.OnRefreshAction {
    private static final String TAG = PersonalTitleFragment.class.getCanonicalName();
    private BaseActivity mBaseActivity;
    private ViewPager mViewPager;
    /**
     * Replaced rather than mutated on each successful load; the adapter built in renderItems is
     * handed this list.
     */
    private ArrayList<FavoritesNews> mUserNewsList = new ArrayList<>();
    private PersonalTitleFragmentAdapter mAdapter;
    private Resources resources;
    private TextView mUserMessageTxt;
    private RelativeLayout mArticleTab;
    private LinearLayout mTopicTab;
    private LinearLayout mProgrammesTab;
    private TextView mTopicTabTxt;
    private TextView mArticleTabTxt;
    private TextView mProgrammesTabTxt;
    /**
     * Page index of the selected tab (0 topics, 1 articles, 2 programmes), kept across reloads so
     * a new adapter reopens on the same page.
     */
    private int lastPosition = 0;
    private ProgressBar mUserArticleProgressBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity or this cast throws ClassCastException; every later step
        // uses this reference for resources, preferences and the fragment manager.
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_personal_title, container, false);
        mViewPager = ((ViewPager) root.findViewById(R.id.article_pager));

        mUserMessageTxt = ((TextView) root.findViewById(R.id.personal_tile_user_txt));
        mUserArticleProgressBar = (ProgressBar) root.findViewById(R.id.user_article_progressbar);
        ImageView settingImageView = root.findViewById(R.id.settingImageView);
        ImageView closeImageView = root.findViewById(R.id.closeImageView);
        resources = mBaseActivity.getResources();

        mArticleTab = (RelativeLayout) root.findViewById(R.id.article_tab);
        mProgrammesTab = (LinearLayout) root.findViewById(R.id.programmes_tab);
        mTopicTab = (LinearLayout) root.findViewById(R.id.topics_tab);
        // Balkans builds hide the programmes tab, leaving topics and articles; setTabPosition
        // gives the article tab a matching right-edge style.
        if (LenguageController.isVersionBalkans()) {
            mProgrammesTab.setVisibility(View.GONE);
        }
        TextView titleTxt = root.findViewById(R.id.personal_tile_title_txt);
        AlJazeeraTextViewHelper.applyPlainStyle(titleTxt);
        mTopicTabTxt = (TextView) root.findViewById(R.id.topic_tab_txt);
        AlJazeeraTextViewHelper.applyPlainStyle(mTopicTabTxt);
        mArticleTabTxt = (TextView) root.findViewById(R.id.article_tab_txt);
        AlJazeeraTextViewHelper.applyPlainStyle(mArticleTabTxt);
        mProgrammesTabTxt = (TextView) root.findViewById(R.id.programmes_tab_txt);
        AlJazeeraTextViewHelper.applyPlainStyle(mProgrammesTabTxt);
        // With this listener registered, swipes reach onPageSelected and so share the same
        // setTabPosition path as tab clicks.
        mViewPager.addOnPageChangeListener(this);
        mUserArticleProgressBar.setVisibility(View.VISIBLE);
        // No adapter is set yet, so this call mostly styles the topics tab as selected and resets
        // lastPosition to 0; it also logs the topics analytics event.
        setTabPosition(0);
        mUserNewsList = new ArrayList<>();

        mTopicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTabPosition(0);
            }
        });

        mArticleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTabPosition(1);
            }
        });

        mProgrammesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTabPosition(2);
            }
        });
        settingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), EmptyActivity.class));
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the host's back handling instead of removing this fragment
                // directly.
                mBaseActivity.onBackPressed();
            }
        });
        // Initial load with no requesting page, so only the full-screen progress bar shown above
        // signals progress.
        getArticles(null);
        // Cleared after the first load starts so that onResume, which follows creation, does not
        // start a second load of the same data.
        PreferenceHelper.saveBooleanPreference("USER_DELETE_FAVORITE", false, mBaseActivity);
        // The welcome text is filled in only on tablets; on phones the text view keeps what the
        // layout gives it.
        if (ScreenController.isTablet()) {
            setUserWelcomeMessage();
        }
        return root;
    }

    /**
     * Expects USER_INFORMATION to hold a Gson-serialized User. Only the English build reads its
     * nickname, and without a stored user it gets the plain message.
     */
    private void setUserWelcomeMessage() {
        String userStr = PreferenceHelper.getStringPreference("USER_INFORMATION", mBaseActivity);
        User user = new Gson().fromJson(userStr, User.class);
        // With the English build and a stored user, the text is the welcome string, a space, the
        // first name taken from the nickname, a comma and a space, then the user message. Every
        // other case shows the user message alone.
        if (LenguageController.isVersionEnglish() && user != null) {
            mUserMessageTxt.setText(resources.getString(R.string.personal_welcome_message) + " " + UserController.getUserFirstName(user.nickname) + ", " + resources.getString(R.string.personal_tile_user_message));
        } else {
            mUserMessageTxt.setText(resources.getString(R.string.personal_tile_user_message));
        }
        AlJazeeraTextViewHelper.applyBoldStyle(mUserMessageTxt);
    }

    /**
     * Each call restyles all three tabs, logs an analytics event even when called from code,
     * stores lastPosition and moves the pager. Moving the pager can fire onPageSelected, which
     * calls back here with the same index. ViewPager reports a selection only when the item
     * changes, so this stops after one extra call, though the event can be logged again. Positions
     * other than 0 to 2 skip the styling but are still stored and passed to the pager.
     */
    private void setTabPosition(int position) {

        if (position == 0) //topic tab
        {
            AnalyticsController.trackerEvent("OnClick_PT_Topics");
            mArticleTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
            mProgrammesTab.setBackgroundResource(R.drawable.topic_tab_off_right);
            mTopicTab.setBackgroundResource(R.drawable.topic_tab_on_left);

            mTopicTabTxt.setTextColor(resources.getColor(R.color.tab_selected_text_color));
            mArticleTabTxt.setTextColor(resources.getColor(R.color.tab_unselected_text_color));
            mProgrammesTabTxt.setTextColor(resources.getColor(R.color.tab_unselected_text_color));

        } else if (position == 1) //article tab
        {
            AnalyticsController.trackerEvent("OnClick_PT_Article");
            mTopicTabTxt.setTextColor(resources.getColor(R.color.tab_unselected_text_color));
            mArticleTabTxt.setTextColor(resources.getColor(R.color.tab_selected_text_color));
            mProgrammesTabTxt.setTextColor(resources.getColor(R.color.tab_unselected_text_color));

            mArticleTab.setBackgroundColor(resources.getColor(R.color.slide_menu_text_color));
            mProgrammesTab.setBackgroundResource(R.drawable.topic_tab_off_right);
            mTopicTab.setBackgroundResource(R.drawable.topic_tab_off_left);
            // Replaces the colour set above with the right-edge selected drawable, which the
            // programmes tab uses when it is selected and visible.
            if (LenguageController.isVersionBalkans()) {
                mArticleTab.setBackgroundResource(R.drawable.topic_tab_on_right);

            }
        } else if (position == 2) //programmes tab
        {
            AnalyticsController.trackerEvent("OnClick_PT_Programmes");
            mTopicTabTxt.setTextColor(resources.getColor(R.color.tab_unselected_text_color));
            mArticleTabTxt.setTextColor(resources.getColor(R.color.tab_unselected_text_color));
            mProgrammesTabTxt.setTextColor(resources.getColor(R.color.tab_selected_text_color));

            mArticleTab.setBackgroundColor(resources.getColor(android.R.color.transparent));
            mProgrammesTab.setBackgroundResource(R.drawable.topic_tab_on_right);

            mTopicTab.setBackgroundResource(R.drawable.topic_tab_off_left);

        }
        lastPosition = position;
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mViewPager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int position) {
        setTabPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * requester is the page that asked for a pull-to-refresh, or null for the initial and resume
     * loads. Nothing is fetched while no user information is stored, and the progress bar is then
     * hidden.
     */
    private void getArticles(final ALJPersonalBaseFragment requester) {
        String userStr = PreferenceHelper.getStringPreference("USER_INFORMATION", mBaseActivity);
        if (userStr != null) {
            if (requester != null) requester.showRefreshIndicator();

            // The query runs asynchronously. Both callbacks dismiss any requester's indicator, but
            // only success replaces the pages, so a failed refresh leaves the earlier articles
            // showing.
            AmazonSimpleDBHelper.getInstance().getUserArticles(mBaseActivity, new SimpleDBQuery(new SimpleDBCallback() {
                @Override
                public void onSuccess(List<Item> items) {
                    renderItems(items);
                    if (requester != null) requester.dismissRefreshIndicator();
                }

                @Override
                public void onFail(List<Item> items) {
                    mUserArticleProgressBar.setVisibility(View.GONE);
                    if (requester != null) requester.dismissRefreshIndicator();
                }
            }));

        } else {
            mUserArticleProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the pager with a new adapter each time. setTabPosition runs before setAdapter to
     * restore the tab styling, and setCurrentItem runs again afterwards because only a call made
     * once the new adapter is attached moves it to the saved page. Any exception during conversion
     * or setup is reported and the previous pages stay. The progress bar is hidden after the try
     * block, so it disappears either way.
     */
    private void renderItems(List<Item> items) {
        try {
            mUserNewsList = AmazonSimpleDBHelper.getUserList(items);
            setTabPosition(lastPosition);
            mAdapter = new PersonalTitleFragmentAdapter(mBaseActivity.getSupportFragmentManager(), mUserNewsList, this);
            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(lastPosition);
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i(TAG, "Problem loading favorites");
        }
        mUserArticleProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshAction(ALJPersonalBaseFragment requester) {
        // Called by a page of the adapter; passing it on lets getArticles show and dismiss that
        // page's own refresh indicator.
        getArticles(requester);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsController.trackerView("PersonalTitle", "PersonalTitle");
        // The flag is cleared in onCreateView and again after this reload starts, so only a value
        // stored after creation causes a reload here.
        if (PreferenceHelper.getBooleanPreference("USER_DELETE_FAVORITE", mBaseActivity)) {
            getArticles(null);
            PreferenceHelper.saveBooleanPreference("USER_DELETE_FAVORITE", false, mBaseActivity);
        }
    }
}
