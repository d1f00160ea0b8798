/*
 * Robolectric tests of the main screen's feed and drawer. They cover a pull-to-refresh made from
 * real touch events, a refresh the server refuses, the drawer's rows and switching sections, and
 * restoring the chosen section on the next start. The feed tests first build a
 * TimerTaskNewsFeedController with an empty callback. Its callback is static, so this keeps the
 * main screen's timer from refreshing in the middle of the test. The failure test blanks api_key
 * in the APP_SETTINGS_GRID preference so the server refuses the request.
 */
package net.alsatro.english.ui.fragment.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.NavigationDrawerActivity;
import net.alsatro.english.controller.TimerTaskNewsFeedController;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void pullingTheFeedDownWithAFingerLoadsItAgain() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        // The feed timer's callback is static: this one leaves the main screen's timer idle.
        new TimerTaskNewsFeedController(() -> { });
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.swipe_container) != null));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // AppHost.tilesFollowTheFeed runs the block and must return true after the feed is pulled
        // down.
        assertTrue(AppHost.tilesFollowTheFeed(main, () -> {
            long down = SystemClock.uptimeMillis();
            float x = swipe.getWidth() / 2f;
            // The gesture starts at half the width, 10 px from the top. All events share the down
            // time so they form one gesture.
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
            // There are twenty MOVE events, at y = 30, 50, … 410, a 400 px drag that the
            // isRefreshing check below shows is enough.
            for (int y = 30; y <= 410; y += 20) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 410, 0));
            assertTrue(swipe.isRefreshing());
            // Android tells the spinner (the layout's last child) when its move to the refresh
            // place ends, and the layout then calls onRefresh; Robolectric runs the move silently.
            Method moved = View.class.getDeclaredMethod("onAnimationEnd");
            moved.setAccessible(true);
            // Invoked on the last child, the spinner the layout watches.
            moved.invoke(swipe.getChildAt(swipe.getChildCount() - 1));
        }));
        // The refresh is finished when the spinner stops and the layout is enabled again.
        assertTrue(AppHost.waitFor(() -> !swipe.isRefreshing() && swipe.isEnabled()));
    }

    @Test
    public void drawerRowsComeFromTheSettingsOnceAndSwitchSections() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        DrawerLayout drawerLayout = screen.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView drawer = screen.findViewById(R.id.navigator_recyclerview);
        // The rows come from the settings, so the test waits until more than one title is bound.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(drawer, R.id.item_title).size() > 1));
        List<String> rows = AppHost.texts(drawer, R.id.item_title);
        // The set size equals the list size only when no title repeats, so rows added twice would
        // fail here.
        assertEquals(rows.toString(), new HashSet<>(rows).size(), rows.size());
        assertEquals("Naslovna", rows.get(0));
        assertEquals("Rubrike", rows.get(2));

        // Adapter position 3 leads to BrowseFragment, the same position openSection is given
        // elsewhere for Rubrike.
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BrowseFragment));
        drawerLayout.closeDrawer(GravityCompat.START, false);
        // Back from a section returns the container to NewsFragment.
        main.onBackPressed();
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment));

        // A new main activity must build the same rows in the same order, with nothing appended.
        AppCompatActivity again = (AppCompatActivity) AppHost.open(new Intent(main, NavigationDrawerActivity.class));
        ((DrawerLayout) again.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(again.findViewById(R.id.navigator_recyclerview), R.id.item_title).size() > 1));
        assertEquals(rows, AppHost.texts(again.findViewById(R.id.navigator_recyclerview), R.id.item_title));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        // The feed timer's callback is static: this one leaves the main screen's timer idle.
        new TimerTaskNewsFeedController(() -> { });
        View screen = main.getWindow().getDecorView();
        // Waits for bound feed tiles, so the refresh starts from a loaded feed.
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(screen, R.id.news_title_field).isEmpty()));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // Without an api key in the stored settings the server refuses the request.
        JSONObject settings = new JSONObject(PreferenceHelper.getStringPreference("APP_SETTINGS_GRID", main));
        settings.getJSONObject("data").getJSONObject("services").getJSONObject("api").put("api_key", "");
        PreferenceHelper.saveStringPreference("APP_SETTINGS_GRID", settings.toString(), main);
        ((NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        assertTrue(swipe.isRefreshing());
        assertTrue(AppHost.waitFor(() -> !swipe.isRefreshing()));
        // The list stays shown after the failed refresh.
        assertTrue(main.findViewById(R.id.list_view).isShown());
    }

    @Test
    public void theNextStartShowsTheLastChosenSectionButNotTheDividerRow() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        // openSection takes a drawer position and the fragment class to wait for.
        AppHost.openSection(main, 3, BrowseFragment.class);
        // Row 6 is the divider between the menu's main and profile rows.
        AppHost.openSection(main, 6, NewsFragment.class);

        // Choosing the divider row leaves NewsFragment in the container. The restart must still
        // restore Rubrike, so choosing the divider is not saved as the last section.
        AppCompatActivity again = (AppCompatActivity) AppHost.open(new Intent(main, NavigationDrawerActivity.class));
        assertTrue(AppHost.waitFor(() -> again.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BrowseFragment));
        // The toolbar title matches the restored section.
        assertEquals("Rubrike", AppHost.texts(again.getWindow().getDecorView(), R.id.titleToolbarTextView).get(0));
    }
}
