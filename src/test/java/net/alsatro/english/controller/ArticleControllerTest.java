/*
 * Drives following from the article detail screen and checks the count on the home My topics tile.
 * A signed-out tap on the follow button opens the sign-in screen. After sign-in the same button
 * follows and unfollows the article, and a collection opened through SectionIntentController is
 * followed as well. The tag icon on a collection's follow button marks it as followed, both right
 * after the tap and when the collection is opened again.
 */
package net.alsatro.english.controller;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.SocialConnectActivity;
import net.alsatro.english.model.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleControllerTest {

    @Test
    public void followAndUnfollowAnArticleAndACollectionCountsOnTheHomeTile() throws Exception {
        // Points simpledb.store at a new, empty temporary directory for this test, so the counts
        // start at zero.
        System.setProperty("simpledb.store", Files.createTempDirectory("simpledb").toString());
        Activity main = AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(screen, R.id.topic_title).isEmpty()));
        RecyclerView grid = screen.findViewById(R.id.list_view);
        // Tile 0 on the home grid opens an article detail screen.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity article = AppHost.openStarted();
        // The follow button can be absent or hidden while the article loads, hence the null and
        // isShown checks.
        assertTrue(AppHost.waitFor(() -> article.findViewById(R.id.favoritesButton) != null
                && article.findViewById(R.id.favoritesButton).isShown()));

        // Signed out, the follow button asks to sign in.
        article.findViewById(R.id.favoritesButton).performClick();
        Activity connect = AppHost.openStarted();
        assertEquals(SocialConnectActivity.class, connect.getClass());
        connect.findViewById(R.id.twitter_btn).performClick();
        // Signing in does not follow the article that triggered it: the count reads "0 članaka".
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("0 članaka"))));

        // Signed in now, the same button follows the article, and the count becomes "1 članak".
        article.findViewById(R.id.favoritesButton).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("1 članak"))));

        News collection = new News();
        collection.setGuid("teme-saobracaj");
        // The "collection" content type makes the detail screen treat this guid as a topic
        // collection rather than an article.
        collection.setContentType("collection");
        collection.setCategory("Teme");
        SectionIntentController.goToArticleDetail(collection, "article", "Saobraćaj i infrastruktura");
        Activity section = AppHost.openStarted();
        assertTrue(AppHost.waitFor(() -> section.findViewById(R.id.favoritesButton) != null
                && section.findViewById(R.id.favoritesButton).isShown()));
        section.findViewById(R.id.favoritesButton).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("2 članaka"))));
        // Following the collection raises the count to 2 and switches the button background to
        // icon_tag.
        assertEquals(R.drawable.icon_tag, shadowOf(section.findViewById(R.id.favoritesButton).getBackground()).getCreatedFromResId());

        // Tapping the article's button again unfollows it, so only the collection is left (2 to
        // 1).
        article.findViewById(R.id.favoritesButton).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topicCountField).equals(singletonList("1 članak"))));
        // Opened again, the collection shows it is still followed.
        SectionIntentController.goToArticleDetail(collection, "article", "Saobraćaj i infrastruktura");
        Activity again = AppHost.openStarted();
        assertTrue(AppHost.waitFor(() -> again.findViewById(R.id.favoritesButton) != null
                && again.findViewById(R.id.favoritesButton).isShown()));
        // Lets the reopened screen finish its pending work before its button background is read,
        // so the followed state is checked after loading.
        AppHost.runSystem();
        assertEquals(R.drawable.icon_tag, shadowOf(again.findViewById(R.id.favoritesButton).getBackground()).getCreatedFromResId());
    }
}
