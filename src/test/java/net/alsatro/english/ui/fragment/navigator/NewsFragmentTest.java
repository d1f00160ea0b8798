package net.alsatro.english.ui.fragment.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashSet;
import java.util.List;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.NavigationDrawerActivity;
import net.alsatro.english.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void pullToRefreshLoadsTheFeedAgain() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(screen, R.id.news_title_field).isEmpty()));

        PreferenceHelper.saveStringPreference("APP_NEWS_ARTICLE", "{}", main);
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        news.onRefresh();
        assertTrue(swipe.isRefreshing());
        assertTrue(AppHost.waitFor(() -> !swipe.isRefreshing()));
        assertTrue(PreferenceHelper.getStringPreference("APP_NEWS_ARTICLE", main).contains("\"news\""));
        assertTrue(!AppHost.texts(screen, R.id.news_title_field).isEmpty());
    }

    @Test
    public void drawerRowsComeFromTheSettingsOnceAndSwitchSections() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        DrawerLayout drawerLayout = screen.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView drawer = screen.findViewById(R.id.navigator_recyclerview);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(drawer, R.id.item_title).size() > 1));
        List<String> rows = AppHost.texts(drawer, R.id.item_title);
        assertEquals(rows.toString(), new HashSet<>(rows).size(), rows.size());
        assertEquals("Naslovna", rows.get(0));
        assertEquals("Rubrike", rows.get(2));

        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BrowseFragment));
        drawerLayout.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment));

        AppCompatActivity again = (AppCompatActivity) AppHost.open(new Intent(main, NavigationDrawerActivity.class));
        ((DrawerLayout) again.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(again.findViewById(R.id.navigator_recyclerview), R.id.item_title).size() > 1));
        assertEquals(rows, AppHost.texts(again.findViewById(R.id.navigator_recyclerview), R.id.item_title));
    }
}
