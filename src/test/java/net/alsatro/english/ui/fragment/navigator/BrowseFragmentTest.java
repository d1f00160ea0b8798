package net.alsatro.english.ui.fragment.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.AllShowActivity;
import net.alsatro.english.activity.ArticleDetailActivity;
import net.alsatro.english.activity.SectionActivity;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseFragmentTest {

    private static final List<String> ROWS = Arrays.asList("TEME", "NAJNOVIJE VIJESTI", "VIDEO", "FOTO", "MIŠLJENJA");

    /** Opens "Rubrike" from the drawer and waits for the browse fragment. */
    public static BrowseFragment openBrowse(AppCompatActivity main) throws Exception {
        AppHost.openSection(main, 3, BrowseFragment.class);
        return (BrowseFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row of the browse screen with that title. */
    public static View row(View screen, String title) {
        ViewGroup rows = screen.findViewById(R.id.browse_view_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.section_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void browseShowsTheCachedCategoriesRefreshesAndViewsAll() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        // The start's BrowseService cached the list; an older copy is shown from the cache.
        assertTrue(AppHost.waitFor(() -> PreferenceHelper.getStringPreference("APP_BROWSE_ARTICLE", main) != null));
        PreferenceHelper.saveStringPreference("APP_BROWSE_ARTICLE",
                PreferenceHelper.getStringPreference("APP_BROWSE_ARTICLE", main).replace("Mišljenja", "Staro"), main);
        BrowseFragment browse = openBrowse(main);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.section_name).contains("STARO")));
        assertEquals(ROWS.subList(0, 4), AppHost.texts(screen, R.id.section_name).subList(0, 4));
        // The first category ("Izdvojeno", three collections) is the header pager.
        ViewPager pager = screen.findViewById(R.id.browse_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Saobraćaj i infrastruktura", AppHost.texts(pager, R.id.browse_top_topic_title).get(0));
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.browse_indicator)).getChildCount());
        // Rows are cut at maxItemCount (5): "view all" only where there are more items.
        assertEquals(2, AppHost.texts(screen, R.id.viewAllShowTextView).size());
        assertEquals(View.GONE, row(screen, "VIDEO").findViewById(R.id.viewAllShowTextView).getVisibility());
        View latest = row(screen, "NAJNOVIJE VIJESTI");
        assertEquals(5, ((RecyclerView) latest.findViewById(R.id.collection_recycler)).getAdapter().getItemCount());

        // Pull to refresh loads the list from the server.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        browse.onRefresh();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.section_name).equals(ROWS) && !swipe.isRefreshing()));

        // A pager page of collections opens the collection.
        pager.getChildAt(0).performClick();
        Intent section = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("teme-saobracaj", section.getStringExtra("guid"));

        // "View all" lists every item of the row; a tap opens the article.
        row(screen, "NAJNOVIJE VIJESTI").findViewById(R.id.viewAllShowTextView).performClick();
        AppCompatActivity all = (AppCompatActivity) AppHost.openStarted();
        assertTrue(all instanceof AllShowActivity);
        RecyclerView list = all.findViewById(R.id.all_view_recyclerview);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list, R.id.showTexView).size() == 7));
        assertEquals("Cijene goriva ove sedmice ostaju nepromijenjene", AppHost.texts(list, R.id.showTexView).get(0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("170100000005", article.getStringExtra("guid"));
    }

    @Test
    public void withoutACacheBrowseServiceFillsTheScreen() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> PreferenceHelper.getStringPreference("APP_BROWSE_ARTICLE", main) != null));
        // The receiver hands messages on once the home feed has bound its topics tile.
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(screen, R.id.news_title_field).isEmpty()));
        PreferenceHelper.removeKey("APP_BROWSE_ARTICLE", main);
        PreferenceHelper.removeKey("APP_BROWSE_DATE_UPDATE", main);
        openBrowse(main);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.section_name).equals(ROWS)));
        assertNotNull(PreferenceHelper.getStringPreference("APP_BROWSE_ARTICLE", main));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        // The start's BrowseService cached the list, so the browse screen only reads the cache.
        assertTrue(AppHost.waitFor(() -> PreferenceHelper.getStringPreference("APP_BROWSE_ARTICLE", main) != null));
        BrowseFragment browse = openBrowse(main);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.section_name).equals(ROWS)));
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // A load stops the spinner a second later: that stop is let run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Without an api key in the stored settings the server refuses the request.
        JSONObject settings = new JSONObject(PreferenceHelper.getStringPreference("APP_SETTINGS_GRID", main));
        settings.getJSONObject("data").getJSONObject("services").getJSONObject("api").put("api_key", "");
        PreferenceHelper.saveStringPreference("APP_SETTINGS_GRID", settings.toString(), main);
        swipe.setRefreshing(true);
        browse.onRefresh();
        assertTrue(AppHost.waitFor(() -> !swipe.isRefreshing()));
        assertEquals(ROWS, AppHost.texts(screen, R.id.section_name));
    }
}
