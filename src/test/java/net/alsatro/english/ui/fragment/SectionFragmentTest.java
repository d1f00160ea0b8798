/*
 * Robolectric tests of the collection screen, SectionActivity. One test reaches it from the TEME
 * row of the browse screen, and the other starts it directly with the guid "nema-je". They check
 * the grid's header row and item count, the image size in the header URL, the sign-in request for
 * following, the guid handed to an opened article, the error view with retry, and the landscape
 * column layout. Before the retry, the second test changes the guid in the fragment's own argument
 * bundle, so the retry loads that collection.
 */
package net.alsatro.english.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.ArticleDetailActivity;
import net.alsatro.english.activity.SectionActivity;
import net.alsatro.english.activity.SocialConnectActivity;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.ui.fragment.navigator.BrowseFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SectionFragmentTest {

    @Test
    public void aCollectionOpensWithItsHeaderAndItems() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        // Reuses BrowseFragmentTest's helpers to reach the TEME row.
        BrowseFragmentTest.openBrowse(main);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.section_name).contains("TEME")));
        RecyclerView topics = BrowseFragmentTest.row(screen, "TEME").findViewById(R.id.collection_recycler);
        // Position 1 of the TEME row's collections is the one opened.
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();

        AppCompatActivity section = (AppCompatActivity) AppHost.openStarted();
        assertTrue(section instanceof SectionActivity);
        RecyclerView grid = section.findViewById(R.id.recycler_view);
        // Waits until the adapter is set and more than one child is bound, which means more than
        // the header.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 1));
        // Row 0 is the header, with the topic title TEME and the first section name.
        assertEquals("TEME", AppHost.texts(grid, R.id.topicTextView).get(0));
        assertEquals("Ekonomija", AppHost.texts(grid, R.id.sectionText).get(0));
        // There are six adapter positions: the header at 0 and the articles after it.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, section.findViewById(R.id.articleProgressBar).getVisibility());
        // The header image is asked for at the size the image view is laid out with.
        View image = grid.findViewById(R.id.sectionImageView);
        // The same helper builds the expected size text, so the check matches whatever resizeImage
        // makes of the two measured sizes.
        String size = ImageUrlController.resizeImage("{width}x{height}", image.getMeasuredWidth(), image.getMeasuredHeight());
        // String.valueOf on an Object turns a null mUrl into the text "null", so the check fails
        // instead of throwing.
        assertTrue(AppHost.waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(image, "mUrl")).contains("mobile_" + size + "/")));
        // Signed out, following the collection asks for a sign-in first.
        grid.findViewById(R.id.favoritesButton).performClick();
        assertEquals(SocialConnectActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // Position 1 is the first article after the header, and its guid is passed as the guid
        // extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("170100000002", article.getStringExtra("guid"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void anUnknownCollectionShowsTheErrorAndTryAgainLoadsIt() throws Exception {
        AppHost.startMainScreen();
        // Started with a guid for which the test expects the error view.
        Intent intent = new Intent(AppHost.app(), SectionActivity.class)
                .putExtra("guid", "nema-je").putExtra("TOPIC_TITLE", "Teme").putExtra("category", "Ekonomija");
        AppCompatActivity section = (AppCompatActivity) AppHost.open(intent);
        View error = section.findViewById(R.id.include_errror);
        assertTrue(AppHost.waitFor(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, section.findViewById(R.id.articleProgressBar).getVisibility());

        // The fragment's argument bundle is changed in place, so the retry asks for
        // teme-ekonomija.
        section.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().putString("guid", "teme-ekonomija");
        section.findViewById(R.id.tryAgainButton).performClick();
        RecyclerView grid = section.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 1));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(6, grid.getAdapter().getItemCount());
        // In landscape the grid fits two 300dp columns; the header spans the row.
        GridLayoutManager manager = (GridLayoutManager) grid.getLayoutManager();
        // The grid has two spans: the lookup gives the header at position 0 both spans and an item
        // one span.
        assertEquals(2, manager.getSpanCount());
        assertEquals(2, manager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(1));
    }
}
