/*
 * Opens the in-app browser on a URL and walks its history. ShadowWebView keeps no history of its
 * own, so the test pushes each entry after a load. Back, next and the system back then move
 * through those entries.
 */
package net.alsatro.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserActivityTest {

    private static final String ABOUT = "https://api.newsapp.example/stranice/o-nama.html";
    private static final String TERMS = "https://api.newsapp.example/stranice/uslovi-koristenja.html";

    @Test
    public void showsTheUrlAndWalksItsHistory() throws Exception {
        Activity browser = AppHost.open(new Intent(AppHost.app(), InAppBrowserActivity.class).putExtra("url", ABOUT));
        // The webView id names a container; the WebView is its first child.
        WebView webView = (WebView) ((ViewGroup) browser.findViewById(R.id.webView)).getChildAt(0);
        ShadowWebView page = shadowOf(webView);
        assertEquals(ABOUT, page.getLastLoadedUrl());

        // A link on the page opens inside the browser; the test plays the web engine's history.
        page.pushEntryToHistory(ABOUT);
        // true means the client took over the link, and it loads TERMS in the same WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, TERMS));
        assertEquals(TERMS, page.getLastLoadedUrl());
        page.pushEntryToHistory(TERMS);

        browser.findViewById(R.id.backButton).performClick();
        assertEquals(ABOUT, webView.getUrl());
        browser.findViewById(R.id.nextButton).performClick();
        assertEquals(TERMS, webView.getUrl());
        browser.onBackPressed();
        assertEquals(ABOUT, webView.getUrl());
        // With history behind it, back goes back a page instead of closing.
        assertFalse(browser.isFinishing());

        browser.findViewById(R.id.closeButton).performClick();
        assertTrue(browser.isFinishing());
    }
}
