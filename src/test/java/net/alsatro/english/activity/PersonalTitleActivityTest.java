/*
 * Integration tests for the signed-in My topics screen: each test signs in from the home feed
 * tile, follows articles and topic collections through ArticleController, then opens
 * PersonalTitleActivity and checks its two pager pages against those follows. Unfollow taps, pull
 * to refresh and the home tile's article count must stay in step. The screen field is set by
 * signInFromMyTopicsTile and read by every later wait on the home screen, so that helper must run
 * first in each test. The second test taps four unfollow buttons before any reply comes back and
 * checks that none of them is lost.
 */
package net.alsatro.english.activity;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.nio.file.Files;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.model.News;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.ui.adapter.PersonalTitleFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PersonalTitleActivityTest {

    /**
     * Decor view of the main screen, assigned in signInFromMyTopicsTile. The home tile's greeting
     * and article count are read from it after other activities have opened on top.
     */
    private View screen;

    /** Starts the app, signs in from the home feed's My topics tile, and returns that tile. */
    private View signInFromMyTopicsTile() throws Exception {
        // Each call points simpledb.store at a new, empty temporary directory before the app
        // starts, so the counts asserted later include only this test's follows.
        System.setProperty("simpledb.store", Files.createTempDirectory("simpledb").toString());
        screen = AppHost.startMainScreen().getWindow().getDecorView();
        // Waits until the feed has bound at least one topic title, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out yet.
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(screen, R.id.topic_title).isEmpty()));
        // Adapter position 1 is the My topics tile. The same view is returned and clicked again
        // later, once the user is signed in.
        View tile = ((RecyclerView) screen.findViewById(R.id.list_view)).findViewHolderForAdapterPosition(1).itemView;
        tile.performClick();
        // Signed out, the tile opens the sign-in screen, and the Twitter button signs in the
        // sample user.
        AppHost.openStarted().findViewById(R.id.twitter_btn).performClick();
        // After sign-in the tile's greeting changes to the sample user's name, which is the signal
        // that sign-in has finished.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topic_title).equals(singletonList("Zdravo Sample,"))));
        return tile;
    }

    @Test
    public void myTopicsShowsTheFollowedTopicsAndArticlesUnfollowsAndRefreshes() throws Exception {
        View tile = signInFromMyTopicsTile();
        // false follows a single article and true follows a collection. Both count toward the home
        // tile, so one of each gives "2 članaka".
        follow(news("170100000001", "Sarajevo dobija novu tramvajsku liniju prema Vogošći", null), false);
        follow(news("teme-saobracaj", "Teme", "Saobraćaj i infrastruktura"), true);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("2 članaka"))));

        // Now that the user is signed in, the same tile opens PersonalTitleActivity instead of the
        // sign-in screen.
        tile.performClick();
        Activity topics = AppHost.openStarted();
        assertEquals(PersonalTitleActivity.class, topics.getClass());
        ViewPager pager = topics.findViewById(R.id.article_pager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null));
        // Page 0 lists followed topics and page 1 lists followed articles. Both fragments are
        // taken from the adapter that exists at this moment.
        PersonalTitleFragmentAdapter pages = (PersonalTitleFragmentAdapter) pager.getAdapter();
        View topicsPage = pages.getItem(0).getView();
        View articlesPage = pages.getItem(1).getView();
        // Only the articles page is waited on. The topics page is asserted straight after, on the
        // assumption that it has loaded by the time the articles page has.
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(articlesPage, R.id.section_title).isEmpty()));
        assertEquals(singletonList("Teme"), AppHost.texts(topicsPage, R.id.section_title));
        // The topic row shows the section title in upper case: "Saobraćaj i infrastruktura"
        // becomes "SAOBRAĆAJ I INFRASTRUKTURA".
        assertEquals(singletonList("SAOBRAĆAJ I INFRASTRUKTURA"), AppHost.texts(topicsPage, R.id.sectionText));
        assertEquals(singletonList("Sarajevo dobija novu tramvajsku liniju prema Vogošći"), AppHost.texts(articlesPage, R.id.section_title));

        // Unfollows the only topic. The topics page then shows its empty message and the home
        // count drops from 2 to 1, with only the article left.
        topicsPage.findViewById(R.id.favorite_topic_button).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(topicsPage, R.id.emptyTextView).equals(singletonList("Još ne pratite nijednu temu."))));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("1 članak"))));

        // Pull to refresh brings in what was followed elsewhere.
        follow(news("170100000005", "Novi most", null), false);
        // Following "Novi most" outside this screen updates the home count at once, back to 2,
        // while the articles page still shows the old list until it is refreshed.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("2 članaka"))));
        SwipeRefreshLayout swipe = articlesPage.findViewById(R.id.swipe_container);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, standing in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        // A refresh installs a new pager adapter, so pages now holds stale fragments and the list
        // below is looked up through the new adapter.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != pages));
        RecyclerView list = ((PersonalTitleFragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.topics_recycler_view);
        // Two rows are expected: the Sarajevo article followed earlier and "Novi most", which only
        // the refresh brings in.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // The spinner is on right after onRefresh and off once the reload has filled the list.
        assertFalse(swipe.isRefreshing());

        // Unfollows the first article row, leaving one row and a home count of "1 članak".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_article_btn).performClick();
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("1 članak"))));

        // The settings icon on this screen starts EmptyActivity.
        topics.findViewById(R.id.settingImageView).performClick();
        assertEquals(EmptyActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h1000dp") // a tall phone, which shows both rows of each page
    public void twoFavouritesTappedBeforeTheServerAnswersAreBothRemoved() throws Exception {
        // Follows two articles and two topics, so that each page has two rows to unfollow.
        View tile = signInFromMyTopicsTile();
        follow(news("170100000001", "Sarajevo dobija novu tramvajsku liniju prema Vogošći", null), false);
        follow(news("170100000005", "Novi most", null), false);
        follow(news("teme-saobracaj", "Teme", "Saobraćaj i infrastruktura"), true);
        follow(news("teme-ekonomija", "Teme", "Ekonomija"), true);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("4 članaka"))));

        tile.performClick();
        ViewPager pager = AppHost.openStarted().findViewById(R.id.article_pager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null));
        PersonalTitleFragmentAdapter pages = (PersonalTitleFragmentAdapter) pager.getAdapter();
        RecyclerView topics = pages.getItem(0).getView().findViewById(R.id.topics_recycler_view);
        RecyclerView articles = pages.getItem(1).getView().findViewById(R.id.topics_recycler_view);
        // Two laid-out children on each list show that both rows are on screen, which depends on
        // the tall qualifier above. Without it, findViewHolderForAdapterPosition(1) could return
        // null.
        assertTrue(AppHost.waitFor(() -> topics.getChildCount() == 2 && articles.getChildCount() == 2));

        // Both taps go out before either delete returns.
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_topic_button).performClick();
        // Each tap uses a position taken before any delete has returned, so a removal that shifted
        // positions or dropped a pending tap would leave a row behind.
        topics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite_topic_button).performClick();
        articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_article_btn).performClick();
        articles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite_article_btn).performClick();
        assertTrue(AppHost.waitFor(() -> topics.getAdapter().getItemCount() == 0 && articles.getAdapter().getItemCount() == 0));
        // The empty message is read from the first pages adapter, which shows that no refresh
        // replaced it during these deletes.
        assertEquals(singletonList("Još ne pratite nijednu temu."), AppHost.texts(pages.getItem(0).getView(), R.id.emptyTextView));
    }

    /**
     * Builds a minimal News item and sets the category to the title as well. A null section is
     * used for plain articles, and a section title for topic collections.
     */
    private static News news(String guid, String title, String section) {
        News news = new News();
        news.setGuid(guid);
        news.setTitle(title);
        news.setCategory(title);
        news.setSectionTitle(section);
        return news;
    }

    /**
     * Follows through the app's own controller as the "article" type, with collection choosing
     * between a collection and a single article. The callbacks ignore the reply, so tests wait on
     * the UI instead.
     */
    private static void follow(News news, boolean collection) {
        new ArticleController().updateCollection(AmazonSimpleDBHelper.getInstance(), AlJazeeraApplication.getInstance(),
                news, "article", collection, new ArticleController.ArticleCallback() {
                    public void onSuccess(String response) { }

                    public void onFail(String response) { }
                });
    }
}
