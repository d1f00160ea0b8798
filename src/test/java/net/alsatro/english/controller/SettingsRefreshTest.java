/*
 * Checks two duties of the main screen's timers. A reload triggered by the feed timer refreshes
 * the home tiles. Settings whose LAST_DATE_SETTING is old enough count as expired and are reloaded
 * when a drawer section opens, which moves the stored time forward. The second test reads the
 * timer of the activity's TimerTaskNewsFeedController through reflection and checks that a pause
 * and resume cycle has cancelled it.
 */
package net.alsatro.english.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.NavigationDrawerActivity;
import net.alsatro.english.ui.fragment.navigator.BrowseFragment;
import net.alsatro.english.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class SettingsRefreshTest {

    @Test
    public void theFeedTimerReloadsTheHomeTilesAndExpiredSettingsReloadWhenASectionOpens() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        // The no-op trigger means tilesFollowTheFeed relies on the timer's own reload.
        assertTrue(AppHost.tilesFollowTheFeed(main, () -> { }));

        CacheExpirationController cache = CacheExpirationController.newInstance(main);
        assertFalse(cache.cacheSettingHasExpired());
        // 36 hours back in milliseconds: 36 × 3600 × 1000 = 129,600,000. That is old enough for
        // cacheSettingHasExpired to report true.
        long stale = System.currentTimeMillis() - 36 * 3600 * 1000L;
        PreferenceHelper.saveLongPreference("LAST_DATE_SETTING", stale, main);
        assertTrue(cache.cacheSettingHasExpired());

        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView drawer = main.findViewById(R.id.navigator_recyclerview);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(drawer, R.id.item_title).size() > 1));
        // Drawer row 3 opens BrowseFragment. Opening that section is what starts the settings
        // reload for the expired cache.
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BrowseFragment));
        // The reload stores a newer time, so the same cache object reports that the settings are
        // fresh again.
        assertTrue(AppHost.waitFor(() -> PreferenceHelper.getLongPreference("LAST_DATE_SETTING", main) > stale));
        assertFalse(cache.cacheSettingHasExpired());
    }

    @Test
    public void returningToTheMainScreenCancelsTheFeedTimerItRanBefore() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        // Reads the private timerNeedFeed controller from the activity, then that controller's
        // private Timer, before the pause.
        Field controller = NavigationDrawerActivity.class.getDeclaredField("timerNeedFeed");
        controller.setAccessible(true);
        Field timer = TimerTaskNewsFeedController.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Timer before = (Timer) timer.get(controller.get(main));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);

        // Timer.schedule throws IllegalStateException once a timer has been cancelled, so the
        // throw shows that the pause and resume cycle cancelled the old timer.
        assertThrows(IllegalStateException.class, () -> before.schedule(new TimerTask() {
            public void run() { }
        }, 0));
    }
}
