/*
 * Follows images from an article to the full-screen gallery. A tap on the second image of an
 * article's inline pager must open GalleryActivity at that index with all three images. Paging
 * changes the caption, a tap on the image toggles the close button and caption, and close
 * finishes. A second article, whose body shows a single gallery image, opens a one-page gallery.
 */
package net.alsatro.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.ui.fragment.ArticleDetailFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** The page the pager shows. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side at multiples of the pager width, and scrolling to item n
            // moves scrollX to that offset. With a 320-pixel pager and no page margin, item 2
            // scrolls to 640, and only the page at left 640 matches.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String caption(ViewPager pager) {
        // Searched within the shown page, since the pager keeps neighbouring pages with their own
        // caption views.
        return ((TextView) shownPage(pager).findViewById(R.id.captionTextView)).getText().toString();
    }

    @Test
    public void galleryAndArticleImagesOpenFullScreenAndPage() throws Exception {
        Activity main = AppHost.startMainScreen();
        Activity article = ArticleDetailFragmentTest.tapTile(main, "Foto: Jesen na Vrelu Bosne");
        RecyclerView body = article.findViewById(R.id.body_reciclerView);
        // The article body binds asynchronously; its first row holds the inline image pager.
        assertTrue(AppHost.waitFor(() -> body.findViewHolderForAdapterPosition(0) != null));
        ViewPager inArticle = body.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pager);
        inArticle.setCurrentItem(1, false);
        // Lets the jump settle before the shown page is looked up.
        AppHost.runSystem();
        shownPage(inArticle).performClick();

        Activity gallery = AppHost.openStarted();
        assertEquals(GalleryActivity.class, gallery.getClass());
        ViewPager pager = gallery.findViewById(R.id.galleryPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The gallery opens at the image tapped, not at the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Staza prema Igmanu", caption(pager));
        pager.setCurrentItem(2, false); // a swipe, without the animation Robolectric doesn't draw
        AppHost.runSystem();
        assertEquals("Aleja prema vrelu", caption(pager));
        assertEquals(2, pager.getChildCount()); // the first page, now out of reach, is removed

        View close = gallery.findViewById(R.id.closeButton);
        View image = shownPage(pager).findViewById(R.id.fullScreenImageview);
        image.performClick();
        // isShown also checks ancestors, so a hidden parent counts as hidden.
        assertFalse(close.isShown());
        assertFalse(shownPage(pager).findViewById(R.id.captionTextView).isShown());
        image.performClick();
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(gallery.isFinishing());

        Activity other = ArticleDetailFragmentTest.tapTile(main, "Sarajevo dobija novu tramvajsku liniju prema Vogošći");
        RecyclerView otherBody = other.findViewById(R.id.body_reciclerView);
        assertTrue(AppHost.waitFor(() -> otherBody.findViewHolderForAdapterPosition(0) != null));
        AppHost.runSystem();
        otherBody.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageGallery).performClick();
        Activity single = AppHost.openStarted();
        ViewPager one = single.findViewById(R.id.galleryPager);
        assertEquals(1, one.getAdapter().getCount());
        assertEquals("Tramvaj na postojećoj dionici pruge u Sarajevu", caption(one));
    }
}
