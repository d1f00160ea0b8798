/*
 * Main screen with a navigation drawer. It inflates the drawer layout, connects
 * NavigationDrawerFragment to the DrawerLayout and gives the toolbar a drawer icon. While
 * APP_ONBOARDING is false it opens OnBoardingActivity, and a "forwardToArticle" extra set to true
 * sends all extras on to ArticleDetailActivity. A TimerTaskNewsFeedController, given this activity
 * as its UpdateData, is started on each resume, and updateData enqueues HomeService work. A screen
 * on/off receiver is registered from onCreate until onDestroy.
 */
package net.alsatro.english.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import net.alsatro.english.R;
import net.alsatro.english.controller.OrientationController;
import net.alsatro.english.controller.TimerTaskNewsFeedController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.notification.ActionScreenBroadCastReceiver;
import net.alsatro.english.service.HomeService;
import net.alsatro.english.ui.fragment.navigator.NavigationDrawerFragment;
import net.alsatro.english.ui.fragment.navigator.NewsFragment;
import net.alsatro.english.util.NavigationItems;
import net.alsatro.english.util.PreferenceHelper;

public class NavigationDrawerActivity extends BaseActivity implements TimerTaskNewsFeedController.UpdateData {

    private String TAG = "NavigationDrawerActivity";
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerFragment navigationDrawerFragment;
    private NavigationItems mNavigationItems;
    private TimerTaskNewsFeedController timerNeedFeed;
    private ActionScreenBroadCastReceiver screenReceiver = new ActionScreenBroadCastReceiver();

    /**
     * CICLYC LIFE
     **/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adding a fixed entry before the superclass saves its state means the saved bundle always
        // holds at least one entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(OrientationController.orientationLandScapeAndDifferentToTablet(this)){
            hideStatusBar();
        }

        setContentView(R.layout.activity_slide_menu);

        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        setToolbarController(toolbarController);
        // The toolbar lookup follows setContentView, which inflates the layout that holds the
        // toolbar fragment.
        getToolbarController().setNavigationIcon(R.drawable.ic_drawer);

        mNavigationItems = new NavigationItems();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(mDrawerLayout);

        // super.onCreate may already have shown the policy dialog. It is dismissed, not cancelled,
        // so its cancel listener does not finish this screen while onboarding opens. With
        // FLAG_ACTIVITY_NO_HISTORY, onboarding is not kept in the back stack once the user leaves
        // it.
        if (!PreferenceHelper.getBooleanPreference("APP_ONBOARDING", this)) {
            if(dialogGDPR != null && dialogGDPR.isShowing()) dialogGDPR.dismiss();
            Intent intent = new Intent(this, OnBoardingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }


        // The timer is created once here but started in every onResume, and it is stopped only in
        // onDestroy.
        timerNeedFeed = new TimerTaskNewsFeedController(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        filter.addAction(Intent.ACTION_SCREEN_ON);
        // This registration lasts until onDestroy, so the receiver stays active while the activity
        // is stopped.
        registerReceiver(screenReceiver, filter);

        if (getIntent().hasExtra("forwardToArticle")) {
            Bundle bundle = getIntent().getExtras();

            // The extra must be present and true. The whole extras bundle, including
            // forwardToArticle itself, is passed to ArticleDetailActivity.
            if (bundle.getBoolean("forwardToArticle")) {
                Intent intent = new Intent(this, ArticleDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }


    private void hideStatusBar() {
        // Below Jelly Bean the window's fullscreen flag is used; from Jelly Bean on,
        // SYSTEM_UI_FLAG_FULLSCREEN is set on the decor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        timerNeedFeed.startTimer();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order. An open drawer closes first. Any container fragment other than
        // NewsFragment is replaced by selecting the home item at its position. Only from
        // NewsFragment does the activity handle back normally and leave.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else if (!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment)) {
            navigationDrawerFragment.onNavigationDrawerItemSelected(mNavigationItems.getMenuItemHome(), mNavigationItems.getPositionOfHome());
        } else {
            super.onBackPressed();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls pair with setup done in onCreate, not in onResume.
        timerNeedFeed.stoptimertask();
        unregisterReceiver(screenReceiver);
    }

    @Override
    public void updateData() {
        // HomeService work is enqueued with an empty Intent, so the service gets no extras from
        // here.
        HomeService.enqueueWork(this, new Intent());
    }
}
