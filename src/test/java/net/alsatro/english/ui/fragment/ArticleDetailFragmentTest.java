/*
 * Robolectric tests that drive the article screen through the running app. A home tile or a push
 * intent opens ArticleDetailActivity, and the tests read what its body list and toolbars show.
 * openFromHome and tapTile are public so other tests can reach an article the same way. rowTexts
 * and collect walk the body RecyclerView one row at a time, because only rows that have been laid
 * out have views. Several tests save the stored copy of article 170100000001 again under the id
 * 170100000099, so the screen must take it from the database when the server fails for that id.
 */
package net.alsatro.english.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.ArticleDetailActivity;
import net.alsatro.english.activity.NavigationDrawerActivity;
import net.alsatro.english.dao.ArticleDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailFragmentTest {

    /** Starts the app, taps the home tile with that title and opens the article screen it starts. */
    public static Activity openFromHome(String title) throws Exception {
        // Goes through AppHost's normal start, so the tile is tapped on a fully started main
        // screen.
        return tapTile(AppHost.startMainScreen(), title);
    }

    /** Scrolls the home grid to the tile with that title, taps it and opens the article screen it starts. */
    public static Activity tapTile(Activity main, String title) throws Exception {
        // Polls until some bound tile carries the title. Each poll first scrolls the grid 20
        // pixels further when it has children, so tiles further down get bound one after another.
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView grid = main.findViewById(R.id.list_view);
            if (grid != null && grid.getChildCount() > 0) {
                grid.scrollBy(0, 20);
            }
            return AppHost.texts(main.getWindow().getDecorView(), R.id.news_title_field).contains(title);
        }));
        // Only children that are bound right now are searched, which is why the scrolling wait
        // above must come first.
        RecyclerView grid = main.findViewById(R.id.list_view);
        // Clicks each bound child whose title field contains the title.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppHost.texts(grid.getChildAt(i), R.id.news_title_field).contains(title)) {
                grid.getChildAt(i).performClick();
            }
        }
        // openStarted returns the activity the click started. The class check fails the test if
        // the tile led anywhere else.
        Activity article = AppHost.openStarted();
        assertEquals(ArticleDetailActivity.class, article.getClass());
        return article;
    }

    /** Binds every row of the article list and returns the texts of all its rows. */
    private static List<String> rowTexts(RecyclerView body) throws Exception {
        // Each position is scrolled to and the looper run before its holder is read, because
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < body.getAdapter().getItemCount(); i++) {
            body.scrollToPosition(i);
            AppHost.runSystem();
            collect(body.findViewHolderForAdapterPosition(i).itemView, texts);
        }
        return texts;
    }

    /**
     * Walks the tree depth-first and appends the text of each shown TextView in child order.
     * isShown is false when the view or any ancestor is not visible, so hidden labels drop out.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void homeTileOpensItsArticleRowByRowAndLinksOpenInApp() throws Exception {
        // The tile title is also the article's headline, which the row checks below expect to find
        // as one row.
        AppCompatActivity article = (AppCompatActivity) openFromHome("Sarajevo dobija novu tramvajsku liniju prema Vogošći");
        RecyclerView body = article.findViewById(R.id.body_reciclerView);
        // The adapter is only set once the article has loaded, so the rows cannot be read before
        // this.
        assertTrue(AppHost.waitFor(() -> body.getAdapter() != null));
        List<String> rows = rowTexts(body);
        for (String row : new String[] {"Sarajevo dobija novu tramvajsku liniju prema Vogošći", "prije 35 minuta",
                "Finansiranje i rokovi", "Radovi na mostu preko rijeke Bosne", "Predstavnik kantonalnog ministarstva saobraćaja",
                "Vogošća", "Ekonomija", "Preporučeno", "Gradski prevoz kao mjerilo kvaliteta života"}) {
            // These rows must match exactly, while the two long paragraphs below are matched only
            // by their opening words.
            assertTrue(row + " in " + rows, rows.contains(row));
        }
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.startsWith("Gradske vlasti najavile")));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.startsWith("Projekat produženja tramvajske pruge")));
        // The toolbar shows the article's category heading, not its headline.
        assertEquals("Bosna i Hercegovina", AppHost.texts(article.getWindow().getDecorView(), R.id.titleToolbarTextView).get(0));
        // Opening the article leaves it stored under its guid, and the other tests read it back
        // from there.
        assertNotNull(ArticleDao.getArticleByGuid(article, "170100000001"));

        // A link to another article in a paragraph opens that article in the same screen.
        body.scrollToPosition(8);
        AppHost.runSystem();
        // Row 8 is the paragraph with an in-text link, and only its first ClickableSpan is
        // followed.
        TextView paragraph = body.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.linkEnabledTextView);
        ClickableSpan[] links = ((Spanned) paragraph.getText()).getSpans(0, paragraph.length(), ClickableSpan.class);
        // Calling onClick directly skips locating a tap on the span's text.
        links[0].onClick(paragraph);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(article.getWindow().getDecorView(), R.id.titleDetailText)
                .contains("Vijeće ministara usvojilo prijedlog budžeta za narednu godinu")));
        // Back leaves the linked article and returns to the first one in the same activity, so the
        // linking paragraph must be shown again.
        article.onBackPressed();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(article.getWindow().getDecorView(), R.id.linkEnabledTextView)
                .contains(paragraph.getText().toString())));
    }

    @Test
    public void pushOpensTheStoredCopyWhenTheServerFailsAndTryAgainReloads() throws Exception {
        Activity first = openFromHome("Sarajevo dobija novu tramvajsku liniju prema Vogošći");
        // Waits until the first article has been saved, because its copy is reused below.
        assertTrue(AppHost.waitFor(() -> ArticleDao.getArticleByGuid(first, "170100000001") != null));

        // An article the server does not know and nothing stored: the error view.
        Intent push = new Intent(first, NavigationDrawerActivity.class)
                .putExtra("forwardToArticle", true).putExtra("guid", "170100000099");
        // The push goes through NavigationDrawerActivity with forwardToArticle set, and the
        // expected result is the article screen for the guid extra.
        AppHost.open(push);
        Activity article = AppHost.openStarted();
        assertEquals(ArticleDetailActivity.class, article.getClass());
        View error = article.findViewById(R.id.include_errror);
        // With no stored copy and a failed request, the error view shows and the progress bar must
        // be hidden.
        assertTrue(AppHost.waitFor(error::isShown));
        assertFalse(article.findViewById(R.id.progressBar).isShown());

        // Once a copy is stored, try again shows it although the server still fails, for the
        // article and for an image the server doesn't have, which the view then tries unresized
        // (with this name, Volley hands the failure to the view's watcher before the view itself),
        // and for a time element without its content, whose row then shows no time.
        JSONObject stored = ArticleDao.getArticleByGuid(first, "170100000001").getJsonData().getJSONObject("article");
        // Body element 8 gets an image URL with {width}x{height} placeholders and a file name the
        // server does not have.
        stored.getJSONArray("body").getJSONObject(8).put("url", "https://api.newsapp.example/images/styles/mobile_{width}x{height}/public/izgubljena.png");
        // Element 1 must be the publication time. Removing its content leaves a time row with
        // nothing to show.
        JSONObject time = stored.getJSONArray("body").getJSONObject(1);
        assertEquals("pubDateTimestamp", time.getString("type"));
        time.remove("content");
        // Saved under the unknown guid, so the retry finds it in the database while the server
        // still fails for that id.
        ArticleDao.saveArticle(first, stored.put("guid", "170100000099"));
        // The retry reruns the load, and the stored headline appearing shows that the database
        // copy was used.
        article.findViewById(R.id.tryAgainButton).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(article.getWindow().getDecorView(), R.id.titleDetailText)
                .contains("Sarajevo dobija novu tramvajsku liniju prema Vogošći")));
        assertFalse(error.isShown());
        RecyclerView body = article.findViewById(R.id.body_reciclerView);
        View image = null;
        List<String> times = new ArrayList<>();
        // Scans rows from the top until the image row with that caption is bound, collecting any
        // time texts on the way. The loop has no other exit.
        for (int i = 0; image == null; i++) {
            body.scrollToPosition(i);
            AppHost.runSystem();
            View row = body.findViewHolderForAdapterPosition(i).itemView;
            times.addAll(AppHost.texts(row, R.id.timeTextView));
            if (AppHost.texts(row, R.id.titleImageTextView).contains("Radovi na mostu preko rijeke Bosne")) {
                image = row.findViewById(R.id.imageGallery);
            }
        }
        // No row may show a time, because the time element has no content.
        assertTrue(times.size() + " time rows shown", times.isEmpty());
        View failed = image;
        // mUrl is read by reflection. After the sized URL fails, it must change to the same image
        // URL with the size segment removed.
        assertTrue(AppHost.waitFor(() -> "https://api.newsapp.example/images/izgubljena.png".equals(ReflectionHelpers.getField(failed, "mUrl"))));
        AppHost.runSystem();
        // The image row whose load failed stays on screen.
        assertTrue(failed.isShown());
    }

    @Test
    public void aVideoOnADeviceWithNoPlayerShowsTheErrorMessage() throws Exception {
        Activity article = openFromHome("Video: Dan na najvišoj meteorološkoj stanici u zemlji");
        RecyclerView body = article.findViewById(R.id.body_reciclerView);
        assertTrue(AppHost.waitFor(() -> body.getAdapter() != null && body.findViewHolderForAdapterPosition(0) != null));
        // With checkActivities(true), startActivity throws for an intent that no activity
        // resolves, so the tap on the video row meets the case with no player.
        shadowOf(AppHost.app()).checkActivities(true); // no app here plays video/*
        body.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The expected outcome is a toast with message_error_detail rather than a crash.
        assertEquals(article.getString(R.string.message_error_detail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsTheArticleFillsTheColumns() throws Exception {
        Activity article = openFromHome("Sarajevo dobija novu tramvajsku liniju prema Vogošći");
        // The sw600dp qualifier gives the tablet layout, with the article in centerNews and
        // related items in rightNews.
        View center = article.findViewById(R.id.centerNews);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(center, R.id.titleDetailText)
                .contains("Sarajevo dobija novu tramvajsku liniju prema Vogošći")));
        // The right column counts as filled once any image caption is bound there.
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(article.findViewById(R.id.rightNews), R.id.titleImageTextView).isEmpty()));
    }

    @Test
    public void anotherArticleScreenLeavesTheEarlierOneAsItWas() throws Exception {
        Activity first = openFromHome("Sarajevo dobija novu tramvajsku liniju prema Vogošći");
        // The first screen's decor view is kept so it can still be read after the second activity
        // opens.
        View firstScreen = first.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(firstScreen, R.id.titleDetailText)
                .contains("Sarajevo dobija novu tramvajsku liniju prema Vogošći")));

        Intent push = new Intent(first, NavigationDrawerActivity.class)
                .putExtra("forwardToArticle", true).putExtra("guid", "170100000005");
        AppHost.open(push);
        Activity second = AppHost.openStarted();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(second.getWindow().getDecorView(), R.id.titleDetailText)
                .contains("Cijene goriva ove sedmice ostaju nepromijenjene")));
        // Pending main-thread work is run so that anything the second load posts has landed before
        // the first screen is checked.
        AppHost.runSystem();
        // The first screen must still hold its own headline and never the second article's.
        List<String> titles = AppHost.texts(firstScreen, R.id.titleDetailText);
        assertTrue(titles.toString(), titles.contains("Sarajevo dobija novu tramvajsku liniju prema Vogošći"));
        assertFalse(titles.toString(), titles.contains("Cijene goriva ove sedmice ostaju nepromijenjene"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletsAnArticleWithAShortBodyIsLaidOut() throws Exception {
        Activity first = openFromHome("Sarajevo dobija novu tramvajsku liniju prema Vogošći");
        assertTrue(AppHost.waitFor(() -> ArticleDao.getArticleByGuid(first, "170100000001") != null));
        // A stored copy whose body keeps only its title and time, opened for an id the server fails.
        JSONObject stored = ArticleDao.getArticleByGuid(first, "170100000001").getJsonData().getJSONObject("article");
        JSONArray body = stored.getJSONArray("body");
        // Removing index 2 again and again shifts the later elements down, so the loop ends with
        // exactly elements 0 and 1. A body of two or fewer elements is left as it is.
        while (body.length() > 2) {
            body.remove(2);
        }
        ArticleDao.saveArticle(first, stored.put("guid", "170100000099"));
        AppHost.open(new Intent(first, NavigationDrawerActivity.class).putExtra("forwardToArticle", true).putExtra("guid", "170100000099"));
        Activity article = AppHost.openStarted();
        // A headline in centerNews shows the tablet layout was built around a body of only two
        // rows.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(article.findViewById(R.id.centerNews), R.id.titleDetailText)
                .contains("Sarajevo dobija novu tramvajsku liniju prema Vogošći")));
    }
}
